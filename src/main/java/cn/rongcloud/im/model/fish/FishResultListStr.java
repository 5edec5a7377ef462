/*
 * Reply whose payload is a list of strings; it adds no members.
 */
package cn.rongcloud.im.model.fish;

import cn.rongcloud.im.model.fish.i.IFishResult;

import java.util.List;

public class FishResultListStr  extends IFishResult<List<String>> {


}
