/*
 * Paging state: the current page and the total page count, with noMore telling when the last page
 * is reached.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;

/**
 * 作用：分页的状态参数
 */

public class Page implements Serializable {

    public static final int totalCount = 15;
    public int toPage = 1;
    public int totalPage = 1;


    public Page() {
        this.toPage = 1;
        this.totalPage = 1;
    }

    public Page(int toPage, int totalPage) {
        this.toPage = toPage;
        this.totalPage = totalPage;
    }

    /**
     * Example: toPage 3 with totalPage 3 gives true, and toPage 2 with totalPage 3 gives false;
     * the default 1/1 already gives true.
     */
    public boolean noMore() {
        return this.toPage >= this.totalPage;
    }

}
