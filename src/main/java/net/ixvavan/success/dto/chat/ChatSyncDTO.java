/*
 * Chat sync request type that declares no fields or methods.
 */
package net.ixvavan.success.dto.chat;

public class ChatSyncDTO {

}
