/*
 * Holds the list of news channels from a JSON reply: the IFishResult payload is a NewTypeInner
 * whose channelList pairs each channelId with a display name.
 */
package cn.rongcloud.im.model.fish.news;

import cn.rongcloud.im.model.fish.i.IFishResult;

import java.util.List;

/**
 * 新闻频道列表
 */
public class NewType extends IFishResult<NewType.NewTypeInner> {
    public static class NewTypeInner {
        private List<ChannelListBean> channelList;

        public List<ChannelListBean> getChannelList() {
            return channelList;
        }

        public static class ChannelListBean {
            /**
             * Kept as the string received, with no parsing.
             */
            private String channelId;
            private String name;

            public String getChannelId() {
                return channelId;
            }

            public String getName() {
                return name;
            }
        }
    }
}
