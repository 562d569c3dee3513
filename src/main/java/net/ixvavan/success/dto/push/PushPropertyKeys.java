/*
 * Seven constants in this order, so ordinal() runs from 0 to 6.
 */
package net.ixvavan.success.dto.push;

public enum  PushPropertyKeys {
    MSG_TYPE, MSG, GAME_ID, USER_ID, USER_NAME, ID, TIMESTAMP;
}
