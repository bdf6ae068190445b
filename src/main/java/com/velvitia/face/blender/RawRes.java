/*
 * Nine int constants running 0x7f050000 to 0x7f050008 in declaration order, so facesample1 + 4
 * equals facesample5; the cascade names take the last four values.
 */
package com.velvitia.face.blender;

public final class RawRes {
    public static final int facesample1 = 0x7f050000;
    public static final int facesample2 = 0x7f050001;
    public static final int facesample3 = 0x7f050002;
    public static final int facesample4 = 0x7f050003;
    public static final int facesample5 = 0x7f050004;
    public static final int haarcascade_frontalface_alt2 = 0x7f050005;
    public static final int haarcascade_mcs_lefteye = 0x7f050006;
    public static final int haarcascade_mcs_righteye = 0x7f050007;
    public static final int lbpcascade_frontalface = 0x7f050008;
}
