/*
 * Message kinds; the order must match Message.BODIES, which is indexed by ordinal.
 */
package app.shared.chat.bean;

public enum MessageType { TEXT, IMAGE, VIDEO, FILE, AUDIO }
