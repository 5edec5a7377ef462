/*
 * Reply whose payload is a list of string-to-string maps; it adds no members.
 */
package cn.rongcloud.im.model.fish;

import cn.rongcloud.im.model.fish.i.IFishResult;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class FishResultListMap  extends IFishResult<List<Map<String,String>>> implements Serializable {
}
