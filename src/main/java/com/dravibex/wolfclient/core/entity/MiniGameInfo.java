/*
 * Holds one game entry's id, URL, description and picture URL as bound by @JsonField keys, with
 * plain getters and setters and no checks.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class MiniGameInfo implements Serializable {
   /**
    * gameId is an int here, while HallRoomInfo stores its game_id as a String, so comparing the
    * two needs a conversion.
    */
   @JsonField("game_id")
   private int gameId;
   @JsonField("game_url")
   private String gameUrl;
   @JsonField("game_desc")
   private String gameDesc;
   @JsonField("game_pic_url")
   private String gamePicUrl;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public String getGameDesc() {
        return gameDesc;
    }

    public void setGameDesc(String gameDesc) {
        this.gameDesc = gameDesc;
    }

    public String getGamePicUrl() {
        return gamePicUrl;
    }

    public void setGamePicUrl(String gamePicUrl) {
        this.gamePicUrl = gamePicUrl;
    }

    @Override
    public String toString() {
        return "MiniGameInfo{" +
                "gameId=" + gameId +
                ", gameUrl='" + gameUrl + '\'' +
                ", gameDesc='" + gameDesc + '\'' +
                ", gamePicUrl='" + gamePicUrl + '\'' +
                '}';
    }
}
