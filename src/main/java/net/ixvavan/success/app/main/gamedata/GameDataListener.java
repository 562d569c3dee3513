/*
 * Callback interface receiving a JSON string together with an entity name.
 */
package net.ixvavan.success.app.main.gamedata;

public interface GameDataListener {

    void persistedJsonData(String jsonString, String entityName);
    
}
