/*
 * Declares a callback with a single method that takes no arguments and returns nothing.
 */
package recyclerview.adapter;

public interface Action{
    void onAction();
}
