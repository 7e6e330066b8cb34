/*
 * Serializable three-level holder: the outer object carries a trafficinfo, which carries a
 * description and an evaluation, which carries its own description. Each level stays null until
 * set, so reading the evaluation's description needs trafficinfo and evaluation checked first.
 */
package com.priritor.platform.module;

import java.io.Serializable;

public class AnXunTrafficInfo implements Serializable {
    private TrafficInfo trafficinfo;

    public TrafficInfo getTrafficinfo() {
        return trafficinfo;
    }

    public void setTrafficinfo(TrafficInfo trafficinfo) {
        this.trafficinfo = trafficinfo;
    }

    /**
     * Nested classes are static and Serializable too, so the whole tree serializes with its outer
     * object.
     */
    public static class TrafficInfo implements Serializable {
        private String description;
        private Evaluation evaluation;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public Evaluation getEvaluation() {
            return evaluation;
        }

        public void setEvaluation(Evaluation evaluation) {
            this.evaluation = evaluation;
        }

        public static class Evaluation implements Serializable {
            private String description;

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }
        }
    }
}
