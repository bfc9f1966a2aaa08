/*
 * Holds app update data: channel, client and system identifiers, a download url, a version name
 * with an integer versionCode, release notes and a forceUpdate flag. SysService.app_download
 * returns it, unwrapped under the "download" key. Unlike most entities here it does not implement
 * Serializable, so it cannot be passed where Serializable is required.
 */
package com.jallavo.boboapi.pojo;

public class UpdateInfo {

    public String channel;
    public String clientId;
    public String gmtCreate;
    public String id;
    public String pid;
    public String system;
    public String url;
    public String version;
    public int versionCode;
    public String content;
    public boolean forceUpdate;

	@Override
	public String toString() {
		return "UpdateInfo{" +
				"channel='" + channel + '\'' +
				", clientId='" + clientId + '\'' +
				", gmtCreate='" + gmtCreate + '\'' +
				", id='" + id + '\'' +
				", pid='" + pid + '\'' +
				", system='" + system + '\'' +
				", url='" + url + '\'' +
				", version='" + version + '\'' +
				", versionCode=" + versionCode +
				", content='" + content + '\'' +
				", forceUpdate=" + forceUpdate +
				'}';
	}
}
