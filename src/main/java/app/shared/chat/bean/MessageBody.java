/*
 * Abstract base with no members; Message's adapter chooses which concrete subclass to build.
 */
package app.shared.chat.bean;

public abstract class MessageBody {
}
