/*
 * Gson target for the room response. Gson matches JSON keys to these field names exactly,
 * including the capitalised Status, UserId and RoomId.
 */
package com.ixrino.randomcall.webrtccodelab;

import java.util.List;

public class TurnServerPojo {
    public String Status;
    public Integer UserId;
    public String RoomId;
    public List<IceServerList> iceServerList;

    public static class IceServerList {
        public String url;
        public String username;
        public String credential;
    }
}
