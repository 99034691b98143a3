/*
 * Named time span with start and end kept as strings, with getters and setters; nothing here
 * parses them or checks that end follows start.
 */
package aero.unifly.android.model;

/**
 * Time range
 *
 */

public class TimeRange {

    private String startTime;
    private String endTime;
    private String name;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
