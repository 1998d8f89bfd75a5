/*
 * Models a login reply as three nested levels. The outer level holds code and message. A DataBean
 * pairs the token with a UserBean, and the user profile carries two lists: linked students and
 * roles. Unlike the reply-only classes, most fields here have setters, so a complete object can be
 * assembled in code as well as read. A class id appears at three depths (UserBean.classId, each
 * StudentInfoListBean.classId and each RolesBean.classId), and nothing here keeps them in step.
 */
package com.brilario.clasmanage.entity;

import java.util.List;

/**
 * Login reply (houzai/authuser/login, code 1000 = OK). The app also keeps it as JSON in the "UserJson"
 * preference, and the shell builds one with LoginResult.convertClassManage().
 */
public class LoginEntity {
    /**
     * code has a getter but no setter, so an object assembled through the setters keeps 0 here
     * unless the field is filled directly.
     */
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * token and user are independent fields, so setUser leaves the token unchanged, and a
         * DataBean can hold a token while user is still null.
         */
        private String token;
        private UserBean user;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public static class UserBean {
            /**
             * Every UserBean field is a String, while StudentInfoListBean.id is an int, so
             * comparing a user id with a student id needs a conversion.
             */
            private String id;
            private String tenant_id;
            private String identity_no;
            private String name;
            private String phone;
            private String photo;
            private String roleId;
            private String classId;
            private String park_id;
            private String company_id;
            private String type;
            /**
             * Both lists are stored and returned by reference, so edits made through the getters
             * change this object. A list that was never set is null, which is a different state
             * from an empty list.
             */
            private List<StudentInfoListBean> studentInfoList;
            private List<RolesBean> roles;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTenant_id() {
                return tenant_id;
            }

            public void setTenant_id(String tenant_id) {
                this.tenant_id = tenant_id;
            }

            public String getIdentity_no() {
                return identity_no;
            }

            public void setIdentity_no(String identity_no) {
                this.identity_no = identity_no;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getRoleId() {
                return roleId;
            }

            public void setRoleId(String roleId) {
                this.roleId = roleId;
            }

            public String getClassId() {
                return classId;
            }

            public void setClassId(String classId) {
                this.classId = classId;
            }

            public String getPark_id() {
                return park_id;
            }

            public void setPark_id(String park_id) {
                this.park_id = park_id;
            }

            public void setCompany_id(String company_id) {
                this.company_id = company_id;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public List<StudentInfoListBean> getStudentInfoList() {
                return studentInfoList;
            }

            public void setStudentInfoList(List<StudentInfoListBean> studentInfoList) {
                this.studentInfoList = studentInfoList;
            }

            public List<RolesBean> getRoles() {
                return roles;
            }

            public void setRoles(List<RolesBean> roles) {
                this.roles = roles;
            }

            public static class StudentInfoListBean {
                /**
                 * id is a primitive int, so a missing value reads as 0 rather than null.
                 */
                private int id;
                private String classId;
                private String studentName;
                private String photo;
                /**
                 * score_level and score_level_color have getters only, so an instance built in
                 * code leaves them null.
                 */
                private String score_level;
                private String score_level_color;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getClassId() {
                    return classId;
                }

                public void setClassId(String classId) {
                    this.classId = classId;
                }

                public String getStudentName() {
                    return studentName;
                }

                public String getPhoto() {
                    return photo;
                }

                public void setPhoto(String photo) {
                    this.photo = photo;
                }

                public String getScore_level() {
                    return score_level;
                }

                public String getScore_level_color() {
                    return score_level_color;
                }
            }

            public static class RolesBean {
                /**
                 * Each role carries only a class id, so the roles list can hold several class ids
                 * beside the single UserBean.classId.
                 */
                private String classId;

                public String getClassId() {
                    return classId;
                }

                public void setClassId(String classId) {
                    this.classId = classId;
                }
            }
        }
    }
}
