package com.cmcm.cmgame.gamedata.bean;

/** A game offered with another one. */
public class CmRelatedGameBean {
    private final String gameId;

    public CmRelatedGameBean(String gameId) {
        this.gameId = gameId;
    }

    public String getGameId() {
        return gameId;
    }
}
