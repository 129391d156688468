/*
 * Send states stored in a Message's sendStatus: sending, sent or failed.
 */
package app.shared.chat.bean;

public enum MessageStatus { SENDING, SENT, FAILED }
