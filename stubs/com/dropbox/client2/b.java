package com.dropbox.client2;

/**
 * Stand-in for the cloud storage SDK's account information; the cloud is a local folder. b names
 * the account: the path of that folder.
 */
public class b {

    public String b;

    b(String name) {
        this.b = name;
    }
}
