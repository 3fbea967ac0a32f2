/*
 * Entity for one inspection record stored through InspectionDao. It holds a nullable Long id plus
 * project, numbering, date, result, staff, location, attachment and upload fields, all exposed
 * through plain getters and setters. DBHelper orders these records by id, filters them by user_id
 * and looks one up by user_id together with inspectDate.
 */
package com.galvitia.nanchuanfacecard.oil.db;

public class Inspection {

    /**
     * Boxed Long, so it can be null; DBHelper sorts inspection lists on this value in descending
     * order.
     */
    private Long id;

    private String projectName;//项目名称

    private String serial_number;//系统编号

    private String block_number;//街区编号

    /**
     * DBHelper.getInspection compares this with plain string equality, so a date has to be written
     * in the same text form to be found.
     */
    private String inspectDate;//点检日期

    private String inspectResult;//点检结果

    private String inspectPepoles;//巡防人员

    /**
     * The key DBHelper uses to select one user's records; a record whose user_id is null never
     * matches a user-filtered query.
     */
    private String user_id;

    private String remark;//备注
    /**
     * Both coordinates are boxed Doubles and stay null until set, where a primitive would read 0.
     */
    private Double longitude;//经度
    private Double latitude;//纬度
    private String address;//地址
    private String fileAttaches;//附件
    private String image_file;//图片文件
    private String image_type;

    private String upload_url;
    private String relate_module;

    /**
     * The setter parameter has the same name, Record_id, so the assignment needs this. to reach
     * the field.
     */
    private String Record_id;

    private String inspectId;//点检类型
    private String inspect_serial;//点检系统编号

    /**
     * Leaves every field null.
     */
    public Inspection() {
    }

    /**
     * Sets only the id; all other fields stay null.
     */
    public Inspection(Long id) {
        this.id = id;
    }

    /**
     * Argument order differs from field order: inspectId, inspect_serial and Record_id come right
     * after id, ahead of projectName, so positional callers must follow this signature rather than
     * the field list.
     */
    public Inspection(Long id, String inspectId, String inspect_serial, String Record_id, String projectName, String serial_number, String block_number, String inspectDate, String inspectResult, String inspectPepoles, String user_id, String remark, Double longitude, Double latitude, String address, String fileAttaches, String image_file, String image_type, String upload_url, String relate_module) {
        this.id = id;
        this.inspectId = inspectId;
        this.inspect_serial = inspect_serial;
        this.Record_id = Record_id;
        this.projectName = projectName;
        this.serial_number = serial_number;
        this.block_number = block_number;
        this.inspectDate = inspectDate;
        this.inspectResult = inspectResult;
        this.inspectPepoles = inspectPepoles;
        this.user_id = user_id;
        this.remark = remark;
        this.longitude = longitude;
        this.latitude = latitude;
        this.address = address;
        this.fileAttaches = fileAttaches;
        this.image_file = image_file;
        this.image_type = image_type;
        this.upload_url = upload_url;
        this.relate_module = relate_module;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getInspectId() {
        return this.inspectId;
    }

    public void setInspectId(String inspectId) {
        this.inspectId = inspectId;
    }

    public String getInspect_serial() {
        return this.inspect_serial;
    }

    public void setInspect_serial(String inspect_serial) {
        this.inspect_serial = inspect_serial;
    }

    public String getRecord_id() {
        return this.Record_id;
    }

    public void setRecord_id(String Record_id) {
        this.Record_id = Record_id;
    }

    public String getProjectName() {
        return this.projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getSerial_number() {
        return this.serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public String getBlock_number() {
        return this.block_number;
    }

    public void setBlock_number(String block_number) {
        this.block_number = block_number;
    }

    /**
     * DBHelper.getInspection and deleteInspection match on this value, together with user_id, to
     * pick a single record.
     */
    public String getInspectDate() {
        return this.inspectDate;
    }

    public void setInspectDate(String inspectDate) {
        this.inspectDate = inspectDate;
    }

    public String getInspectResult() {
        return this.inspectResult;
    }

    public void setInspectResult(String inspectResult) {
        this.inspectResult = inspectResult;
    }

    public String getInspectPepoles() {
        return this.inspectPepoles;
    }

    public void setInspectPepoles(String inspectPepoles) {
        this.inspectPepoles = inspectPepoles;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFileAttaches() {
        return this.fileAttaches;
    }

    public void setFileAttaches(String fileAttaches) {
        this.fileAttaches = fileAttaches;
    }

    public String getImage_file() {
        return this.image_file;
    }

    public void setImage_file(String image_file) {
        this.image_file = image_file;
    }

    public String getImage_type() {
        return this.image_type;
    }

    public void setImage_type(String image_type) {
        this.image_type = image_type;
    }

    public String getUpload_url() {
        return this.upload_url;
    }

    public void setUpload_url(String upload_url) {
        this.upload_url = upload_url;
    }

    public String getRelate_module() {
        return this.relate_module;
    }

    public void setRelate_module(String relate_module) {
        this.relate_module = relate_module;
    }
}
