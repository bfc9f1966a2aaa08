// Stand-in for the FaceUnity beauty/AR engine: the names of its colour filters.
package com.faceunity;

public class Render {
    public static String[] m_filters = {"origin", "delta", "electric", "slowlived", "tokyo", "warm"};
}
