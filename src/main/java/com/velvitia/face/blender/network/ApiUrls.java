package com.velvitia.face.blender.network;

import com.velvitia.face.blender.util.AppConfig;

public class ApiUrls {
    public enum RequestType {
        GET_HEADER,
    }

    /**
     * Paths below start with "/", so this base must not end with one. The system property
     * header.base.url replaces it (the stand-in header server on this machine, see README).
     */
    public static String BASE_URL = System.getProperty("header.base.url", "https://appgate.example");
    private ApiUrls() {}

    public static String urlFor(RequestType type) {
        switch (type) {
            case GET_HEADER:
                // AppConfig.storeType picks the header script: 1 and 2 each select their own, and
                // any other value selects the default.
                switch (AppConfig.storeType) {
                    case 1:
                        return BASE_URL + "/faceblender/header_amazon.php";
                    case 2:
                        return BASE_URL + "/faceblender/header_v3_tstore.php";
                    default:
                        return BASE_URL + "/faceblender/header_v4s.php";
                }
            default:
                // Types without a URL return null.
                return null;
        }
    }
}
