/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.zalvirex.aivsr.ui.event;

public class LoginEvent {
}
