/*
 * Serializable wrapper whose nested MatchBean carries only a match id.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;

public class GrabEntity implements Serializable {

    public MatchBean match;

    public static class MatchBean implements Serializable {
        public String id;
    }
}
