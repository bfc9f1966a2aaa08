/*
 * Engine settings that WorkerThread records and that MyEngineEventHandler updates with the joined
 * uid.
 */
package io.agora.openvcall.model;

public class EngineConfig {
    public int mVideoProfile;
    public int mUid;
    public String mChannel;
    public String mEncryptionKey;
    public String mEncryptionMode;
    public boolean mPreProcessorEnabled;
}
