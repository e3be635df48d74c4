/*
 * Holds one label for a signature job: an id, a location, a content name, a page number, and a
 * repeat count that starts at 1 and is raised by repeat(). Equality compares location and name
 * ignoring case, plus the repeat count; id and page number play no part.
 */
package com.galvovex.elecroc.jtp.imposer.param;

public class SignatureJobLabel {
    private int id;
    private int repeatedDegree = 1; // 此印次重复的次数
    private String location; // 位置
    private String name; // 内容
    private int pageNumber;

    public SignatureJobLabel(int id, String location, String name) {
        // Page number defaults to 0.
        this(id, location, name, 0);
    }

    public SignatureJobLabel(int id, String location, String name, int pageNumber) {
        this.id = id;
        this.location = location;
        this.name = name;
        this.pageNumber = pageNumber;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    public void setRepeatedDegree(int repeatedDegree) {
        this.repeatedDegree = repeatedDegree;
    }

    public int getRepeatedDegree() {
        return repeatedDegree;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void repeat() {
        repeatedDegree++;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof SignatureJobLabel) {
            SignatureJobLabel label = (SignatureJobLabel) obj;
            return location.equalsIgnoreCase(label.getLocation())
                    && name.equalsIgnoreCase(label.getName())
                    && repeatedDegree == label.getRepeatedDegree();
        }
        return false;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageNumber() {
        return pageNumber;
    }

}
