/*
 * Interface for objects that report through isActive() whether they are active.
 */
package app.download.view;

public interface Switchable {
    boolean isActive();
}
