/*
 * Mutable holder of a user name and a password that can be serialized together with the objects
 * that carry it. Both values stay null until their setters are called.
 */
package jaltenix.ffi.auth;

import java.io.Serializable;

/**
 * User name and password for services that take basic credentials.
 */
public class BasicAuthInput implements Serializable
{
    private static final long serialVersionUID = 2760521869915406317L;

    private String mUsername;
    private String mPassword;

    public BasicAuthInput()
    {
    }

    public String getUsername()
    {
        return mUsername;
    }

    public void setUsername(String pUsername)
    {
        mUsername = pUsername;
    }

    public String getPassword()
    {
        return mPassword;
    }

    public void setPassword(String pPassword)
    {
        mPassword = pPassword;
    }
}
