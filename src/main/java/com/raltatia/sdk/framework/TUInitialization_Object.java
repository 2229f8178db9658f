/*
 * Carries the parameters of one SDK initialization request: context, deployment and API keys,
 * referrer, and flags for broadcasting and call origin. It also holds a success flag that starts
 * false.
 */
package com.raltatia.sdk.framework;

import android.content.Context;

import java.io.Serializable;

class TUInitialization_Object implements Serializable
{
    private static final long serialVersionUID = 1L;

    private Context context;
    private boolean fromInit;
    private String dKey;
    private String apiKey;
    private String referrer;
    private boolean shouldBroadcast;
    private boolean fromService;
    /**
     * Stays false until setWasSuccessFull is called.
     */
    private boolean success = false;

    public TUInitialization_Object(
            Context context,
            String deploymentKey,
            String apiKey,
            boolean shouldBroadcast,
            String referrer,
            boolean fromInit,
            boolean fromService)
    {
        this.dKey = deploymentKey;
        this.apiKey = apiKey;
        this.shouldBroadcast = shouldBroadcast;
        this.referrer = referrer;
        this.context = context;
        this.fromInit = fromInit;
        this.fromService = fromService;

    }

    public String getAPIKey()
    {
        return apiKey;
    }

    public Context getContext()
    {
        return context;
    }

    public String getDeploymentKey()
    {
        return dKey;
    }

    public String getReferrer()
    {
        return referrer;
    }

    public boolean isFromInit()
    {
        return fromInit;
    }

    public boolean isFromService()
    {
        return fromService;
    }

    /**
     * The deployment key is the only key that can be replaced after construction; the API key is
     * fixed.
     */
    public void setDepKey(String deploymentKey)
    {
        dKey = deploymentKey;
    }

    public void setFromInit(boolean fromInit)
    {
        this.fromInit = fromInit;
    }

    public void setWasSuccessFull(Boolean wasSuccessFull)
    {
        // Passing null throws a NullPointerException on unboxing, because the field is a primitive
        // boolean.
        success = wasSuccessFull;
    }

    public boolean shouldBroadcast()
    {
        return shouldBroadcast;
    }

    public Boolean wasSuccessFull()
    {
        // The value is autoboxed on return, so callers never receive null.
        return success;
    }
}
