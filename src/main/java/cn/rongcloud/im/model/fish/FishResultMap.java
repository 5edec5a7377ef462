/*
 * Reply whose payload is a string map, with a typed lookup by key and its own success test.
 */
package cn.rongcloud.im.model.fish;

import cn.rongcloud.im.model.fish.i.IFishResult;

import java.io.Serializable;
import java.util.Map;

public class FishResultMap extends IFishResult<Map<String,String>> implements Serializable {

    /**
     * The (T) cast is unchecked and erased, so a wrong T fails at the caller with
     * ClassCastException, outside this try. Inside it, an exception from getData or get, such as a
     * null map, is swallowed and null is returned.
     */
    public <T> T getValue(String key){
        T t = null;
        try {
            t = (T) this.getData().get(key);
        }catch (Exception e){
        }
        return t;
    }

    @Override
    public boolean isSucceed() {
        // Success here means getType() equals 200, replacing the inherited test.
        return this.getType() == 200;
    }
}
