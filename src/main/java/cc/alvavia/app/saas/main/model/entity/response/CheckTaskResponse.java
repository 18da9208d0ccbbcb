/*
 * Holds one check task: its id, site id, result type, start and end time texts, and the owning
 * site's code, name, times count and cycle. Values can only be read, through getters.
 */
package cc.alvavia.app.saas.main.model.entity.response;

/**
 * One check task of the offline list: its site, time window and result (noPatrol, normal or
 * singular).
 */
public class CheckTaskResponse {
    private String id;
    private String siteId;
    private String singularType;
    private String taskStartTime;
    private String taskEndTime;
    /**
     * A nested site record; getBelongCheckSite returns null when it was never set.
     */
    private BelongCheckSiteBean belongCheckSite;

    public String getId() {
        return id;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSingularType() {
        return singularType;
    }

    public String getTaskStartTime() {
        return taskStartTime;
    }

    public String getTaskEndTime() {
        return taskEndTime;
    }

    public BelongCheckSiteBean getBelongCheckSite() {
        return belongCheckSite;
    }

    public static class BelongCheckSiteBean {
        private String siteCode;
        private String siteName;
        /**
         * This is a primitive, so it reads 0 when no value was set.
         */
        private int siteTimes;
        private String siteCycle;

        public String getSiteCode() {
            return siteCode;
        }

        public String getSiteName() {
            return siteName;
        }

        public int getSiteTimes() {
            return siteTimes;
        }

        public String getSiteCycle() {
            return siteCycle;
        }
    }
}
