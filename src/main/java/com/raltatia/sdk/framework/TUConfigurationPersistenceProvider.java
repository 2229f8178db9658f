package com.raltatia.sdk.framework;

/**
 * Storage of the latest dynamic server configuration.
 */
interface TUConfigurationPersistenceProvider {

    String getLatestConfiguration(String key);

    void putLatestConfiguration(String key, String value);

    void clearAllConfigurationData();
}
