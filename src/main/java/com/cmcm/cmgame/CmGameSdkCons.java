/*
 * Game type codes: 1 for an ad game, 2 for a paid game.
 */
package com.cmcm.cmgame;

public final class CmGameSdkCons {
    public interface GameType {
        int AD = 1;
        int PAY = 2;
    }
}
