/*
 * Request body for paged queries. Both nested objects and their sort and rule lists start non-null
 * and empty, so a fresh instance serialises to empty arrays rather than nulls. Callers set
 * PageIndex and PageSize through getPageCondition; both default to 0.
 */
package cn.rongcloud.im.model.fish.filterpage;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页查询请求体：
 * {"PageCondition":{"PageIndex","PageSize","SortConditions":[]},"FilterGroup":{"Rules":[]}}
 */
public class FilterPage {
    private PageConditionBean PageCondition = new PageConditionBean();
    private FilterGroupBean FilterGroup = new FilterGroupBean();

    public PageConditionBean getPageCondition() {
        return PageCondition;
    }

    public static class PageConditionBean {
        private int PageIndex;
        private int PageSize;
        private List<Object> SortConditions = new ArrayList<>();

        public void setPageIndex(int pageIndex) {
            PageIndex = pageIndex;
        }

        public void setPageSize(int pageSize) {
            PageSize = pageSize;
        }
    }

    public static class FilterGroupBean {
        private List<Object> Rules = new ArrayList<>();
    }
}
