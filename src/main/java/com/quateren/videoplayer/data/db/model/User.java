/*
 * Plain data holder with a no-argument constructor, a constructor that sets all ten fields, and
 * one getter and one setter per field; no value is checked or derived.
 */
package com.quateren.videoplayer.data.db.model;

/**
 * User entity managed by {@link UserDao} (table "user"). Not registered with {@link DaoMaster}.
 */
public class User {
    /**
     * A boxed Long, so it can be null; the primitive fields default to 0 when the no-argument
     * constructor is used.
     */
    private Long id;
    private String name;
    private String avatar;
    private String birthday;
    private int gender;
    private int height;
    private double weight;
    private int labor_level;
    private String diseases;
    private String conclude;

    public User() {
    }

    /**
     * Arguments follow the field order, from id first to conclude last. Values are stored as
     * given, without checks.
     */
    public User(Long id, String name, String avatar, String birthday, int gender, int height, double weight, int labor_level, String diseases, String conclude) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.birthday = birthday;
        this.gender = gender;
        this.height = height;
        this.weight = weight;
        this.labor_level = labor_level;
        this.diseases = diseases;
        this.conclude = conclude;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getLabor_level() {
        return labor_level;
    }

    public void setLabor_level(int labor_level) {
        this.labor_level = labor_level;
    }

    public String getDiseases() {
        return diseases;
    }

    public void setDiseases(String diseases) {
        this.diseases = diseases;
    }

    public String getConclude() {
        return conclude;
    }

    public void setConclude(String conclude) {
        this.conclude = conclude;
    }
}
