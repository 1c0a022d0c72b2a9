/*
 * Empty marker interface; implementing it adds no methods or behavior.
 */
package com.learn.language;

public interface ActivityMarker {
}
