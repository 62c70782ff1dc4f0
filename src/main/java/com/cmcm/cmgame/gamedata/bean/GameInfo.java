package com.cmcm.cmgame.gamedata.bean;

import org.json.JSONObject;

/** A game of the game list: its id, name, icon and page url. */
public class GameInfo {
    private final String gameId;
    private final String name;
    private final String iconUrl;
    private final String url;

    public GameInfo(String gameId, String name, String iconUrl, String url) {
        this.gameId = gameId;
        this.name = name;
        this.iconUrl = iconUrl;
        this.url = url;
    }

    /** Reads one entry of the game server's list. */
    public static GameInfo fromJson(JSONObject json) {
        return new GameInfo(json.optString("gameId"), json.optString("name"), json.optString("icon"), json.optString("url"));
    }

    public String getGameId() {
        return gameId;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getUrl() {
        return url;
    }
}
