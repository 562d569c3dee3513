/*
 * Two constants, MSG_TYPE_SYNC then MSG_TYPE_CHAT, with ordinals 0 and 1.
 */
package net.ixvavan.success.dto.push;

public enum PushPropertyValues {
    MSG_TYPE_SYNC, MSG_TYPE_CHAT
}
