/*
 * Holds a user name and a password as public string constants.
 */
package com.gallaria.hdvietphonegap.notification;

public class SecureStorage {
    public static final String USER = "your_registeredUser"; 
    public static final String PASSWORD = "your_password";
}
