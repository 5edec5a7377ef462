// Stand-in for the IM kit's IEmoticonTab: an emoticon board tab (none is drawn here).
package io.rong.imkit.emoticon;

public interface IEmoticonTab {
}
