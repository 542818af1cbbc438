/*
 * Maps each supported permission string to its display resources and a special-permission flag.
 * Each constant stores its permission string and overrides four abstract methods. Title and
 * description read string resources through a Context, the icon returns a drawable resource id,
 * and isSpecialPermission returns a fixed boolean. getPermission scans the constants for an exact
 * string match and falls back to READ_CALENDAR. Permission copies its fields from the constant
 * this lookup returns, so the title resources chosen here also decide which Permission objects are
 * equal.
 */
package com.norretor.runtimepermission.model;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.norretor.runtimepermission.R;

/**
 * Each constant body is an anonymous subclass, so every constant must implement all four abstract
 * methods or the enum does not compile.
 */
public enum PermissionEnum {
    /**
     * Also the fallback of getPermission, so any unknown string, null included, yields this
     * constant's calendar title, icon and a false special flag.
     */
    READ_CALENDAR(Manifest.permission.READ_CALENDAR) {
        @Override
        public String getDescription(Context context) {
            // getString resolves against the Context's configuration at call time, so the text
            // follows the locale active when the Permission is built.
            return context.getString(R.string.rtp_description_read_calendar);
        }

        @Override
        public int getIcon() {
            return R.drawable.rtp_vector_calendar;
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.rtp_title_calendar);
        }

        @Override
        public boolean isSpecialPermission() {
            return false;
        }
    },
    /**
     * Shares rtp_title_calendar and the calendar icon with READ_CALENDAR but has its own
     * description; Permission objects built from both with one Context have equal titles, so they
     * are equal and hash alike.
     */
    WRITE_CALENDAR(Manifest.permission.WRITE_CALENDAR) {
        @Override
        public String getDescription(Context context) {
            return context.getString(R.string.rtp_description_write_calendar);
        }

        @Override
        public int getIcon() {
            return R.drawable.rtp_vector_calendar;
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.rtp_title_calendar);
        }

        @Override
        public boolean isSpecialPermission() {
            return false;
        }
    },
    /**
     * Has a title resource of its own, so it forms no title group with another constant.
     */
    CAMERA(Manifest.permission.CAMERA) {
        @Override
        public String getDescription(Context context) {
            return context.getString(R.string.rtp_description_camera);
        }

        @Override
        public int getIcon() {
            return R.drawable.rtp_vector_camera;
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.rtp_title_camera);
        }

        @Override
        public boolean isSpecialPermission() {
            return false;
        }
    },

    /**
     * First of three constants sharing rtp_title_contacts and the contact icon; GET_ACCOUNTS is in
     * that group too, so an accounts permission is shown and compared as a contacts one.
     */
    READ_CONTACTS(Manifest.permission.READ_CONTACTS) {
        @Override
        public String getDescription(Context context) {
            return context.getString(R.string.rtp_description_read_contacts);
        }

        @Override
        public int getIcon() {
            return R.drawable.rtp_vector_contact;
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.rtp_title_contacts);
        }

        @Override
        public boolean isSpecialPermission() {
            return false;
        }
    },
    WRITE_CONTACTS(Manifest.permission.WRITE_CONTACTS) {
        @Override
        public String getDescription(Context context) {
            return context.getString(R.string.rtp_description_write_contacts);
        }

        @Override
        public int getIcon() {
            return R.drawable.rtp_vector_contact;
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.rtp_title_contacts);
        }

        @Override
        public boolean isSpecialPermission() {
            return false;
        }
    },
    /**
     * Uses the contacts title although its string concerns accounts, so it equals READ_CONTACTS
     * and WRITE_CONTACTS once wrapped in Permission with one Context.
     */
    GET_ACCOUNTS(Manifest.permission.GET_ACCOUNTS) {
        @Override
        public String getDescription(Context context) {
            return context.getString(R.string.rtp_description_get_accounts);
        }

        @Override
        public int getIcon() {
            return R.drawable.rtp_vector_contact;
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.rtp_title_contacts);
        }

        @Override
        public boolean isSpecialPermission() {
            return false;
        }
    },

    /**
     * Fine and coarse location share the location title and icon and differ only in description
     * and permission string.
     */
    ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION) {
        @Override
        public String getDescription(Context context) {
            return context.getString(R.string.rtp_description_access_fine_location);
        }

        @Override
        public int getIcon() {
            return R.drawable.rtp_vector_location;
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.rtp_title_location);
        }

        @Override
        public boolean isSpecialPermission() {
            return false;
        }
    },
    /**
     * Because the title decides Permission equality, adding both location constants, built with
     * one Context, to a HashSet keeps only the first; the second add returns false.
     */
    ACCESS_COARSE_LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION) {
        @Override
        public String getDescription(Context context) {
            return context.getString(R.string.rtp_description_access_coarse_location);
        }

        @Override
        public int getIcon() {
            return R.drawable.rtp_vector_location;
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.rtp_title_location);
        }

        @Override
        public boolean isSpecialPermission() {
            return false;
        }
    },

    /**
     * Sole user of the microphone title and icon.
     */
    RECORD_AUDIO(Manifest.permission.RECORD_AUDIO) {
        @Override
        public String getDescription(Context context) {
            return context.getString(R.string.rtp_description_record_audio);
        }

        @Override
        public int getIcon() {
            return R.drawable.rtp_vector_microphone;
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.rtp_title_microphone);
        }

        @Override
        public boolean isSpecialPermission() {
            return false;
        }
    },

    /**
     * Opens the largest group: this constant and every following one through
     * PROCESS_OUTGOING_CALLS reuse rtp_title_phone and rtp_vector_phone, each with its own
     * description.
     */
    READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE) {
        @Override
        public String getDescription(Context context) {
            return context.getString(R.string.rtp_description_read_phone_state);
        }

        @Override
        public int getIcon() {
            return R.drawable.rtp_vector_phone;
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.rtp_title_phone);
        }

        @Override
        public boolean isSpecialPermission() {
            return false;
        }
    },
    /**
     * Built with the same Context, this and READ_PHONE_STATE give equal Permission objects, so a
     * List.contains check for one reports true when only the other is present.
     */
    READ_PHONE_NUMBERS(Manifest.permission.READ_PHONE_NUMBERS) {
        @Override
        public String getDescription(Context context) {
            return context.getString(R.string.rtp_description_read_phone_numbers);
        }

        @Override
        public int getIcon() {
            return R.drawable.rtp_vector_phone;
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.rtp_title_phone);
        }

        @Override
        public boolean isSpecialPermission() {
            return false;
        }
    },
    CALL_PHONE(Manifest.permission.CALL_PHONE) {
        @Override
        public String getDescription(Context context) {
            return context.getString(R.string.rtp_description_call_phone);
        }

        @Override
        public int getIcon() {
            return R.drawable.rtp_vector_phone;
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.rtp_title_phone);
        }

        @Override
        public boolean isSpecialPermission() {
            return false;
        }
    },
    /**
     * Like the rest of the phone group, only the description resource separates it from its
     * neighbours.
     */
    ANSWER_PHONE_CALLS(Manifest.permission.ANSWER_PHONE_CALLS) {
        @Override
        public String getDescription(Context context) {
            return context.getString(R.string.rtp_description_answer_phone_calls);
        }

        @Override
        public int getIcon() {
            return R.drawable.rtp_vector_phone;
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.rtp_title_phone);
        }

        @Override
        public boolean isSpecialPermission() {
            return false;
        }
    },
    /**
     * Call-log read and write sit in the phone group, so they display the phone title rather than
     * one of their own.
     */
    READ_CALL_LOG(Manifest.permission.READ_CALL_LOG) {
        @Override
        public String getDescription(Context context) {
            return context.getString(R.string.rtp_description_read_call_log);
        }

        @Override
        public int getIcon() {
            return R.drawable.rtp_vector_phone;
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.rtp_title_phone);
        }

        @Override
        public boolean isSpecialPermission() {
            return false;
        }
    },
    WRITE_CALL_LOG(Manifest.permission.WRITE_CALL_LOG) {
        @Override
        public String getDescription(Context context) {
            return context.getString(R.string.rtp_description_write_call_log);
        }

        @Override
        public int getIcon() {
            return R.drawable.rtp_vector_phone;
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.rtp_title_phone);
        }

        @Override
        public boolean isSpecialPermission() {
            return false;
        }
    },
    /**
     * Keyed by a literal string instead of a Manifest field; getPermission compares with
     * case-sensitive String equality, so callers must pass exactly this text.
     */
    ADD_VOICEMAIL("com.android.voicemail.permission.ADD_VOICEMAIL") {
        @Override
        public String getDescription(Context context) {
            return context.getString(R.string.rtp_description_add_voicemail);
        }

        @Override
        public int getIcon() {
            return R.drawable.rtp_vector_phone;
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.rtp_title_phone);
        }

        @Override
        public boolean isSpecialPermission() {
            return false;
        }
    },
    USE_SIP(Manifest.permission.USE_SIP) {
        @Override
        public String getDescription(Context context) {
            return context.getString(R.string.rtp_description_use_sip);
        }

        @Override
        public int getIcon() {
            return R.drawable.rtp_vector_phone;
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.rtp_title_phone);
        }

        @Override
        public boolean isSpecialPermission() {
            return false;
        }
    },
    /**
     * Last member of the phone group.
     */
    PROCESS_OUTGOING_CALLS(Manifest.permission.PROCESS_OUTGOING_CALLS) {
        @Override
        public String getDescription(Context context) {
            return context.getString(R.string.rtp_description_process_outgoing_calls);
        }

        @Override
        public int getIcon() {
            return R.drawable.rtp_vector_phone;
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.rtp_title_phone);
        }

        @Override
        public boolean isSpecialPermission() {
            return false;
        }
    },

    /**
     * Sole user of the sensors title and icon.
     */
    BODY_SENSORS(Manifest.permission.BODY_SENSORS) {
        @Override
        public String getDescription(Context context) {
            return context.getString(R.string.rtp_description_body_sensors);
        }

        @Override
        public int getIcon() {
            return R.drawable.rtp_vector_sensor;
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.rtp_title_sensors);
        }

        @Override
        public boolean isSpecialPermission() {
            return false;
        }
    },

    /**
     * Opens the SMS group: SEND_SMS through RECEIVE_MMS all share rtp_title_sms and
     * rtp_vector_sms.
     */
    SEND_SMS(Manifest.permission.SEND_SMS) {
        @Override
        public String getDescription(Context context) {
            return context.getString(R.string.rtp_description_send_sms);
        }

        @Override
        public int getIcon() {
            return R.drawable.rtp_vector_sms;
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.rtp_title_sms);
        }

        @Override
        public boolean isSpecialPermission() {
            return false;
        }
    },
    RECEIVE_SMS(Manifest.permission.RECEIVE_SMS) {
        @Override
        public String getDescription(Context context) {
            return context.getString(R.string.rtp_description_receive_sms);
        }

        @Override
        public int getIcon() {
            return R.drawable.rtp_vector_sms;
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.rtp_title_sms);
        }

        @Override
        public boolean isSpecialPermission() {
            return false;
        }
    },
    READ_SMS(Manifest.permission.READ_SMS) {
        @Override
        public String getDescription(Context context) {
            return context.getString(R.string.rtp_description_read_sms);
        }

        @Override
        public int getIcon() {
            return R.drawable.rtp_vector_sms;
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.rtp_title_sms);
        }

        @Override
        public boolean isSpecialPermission() {
            return false;
        }
    },
    /**
     * WAP push is grouped with SMS, so it displays and compares under the SMS title.
     */
    RECEIVE_WAP_PUSH(Manifest.permission.RECEIVE_WAP_PUSH) {
        @Override
        public String getDescription(Context context) {
            return context.getString(R.string.rtp_description_receive_wap_push);
        }

        @Override
        public int getIcon() {
            return R.drawable.rtp_vector_sms;
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.rtp_title_sms);
        }

        @Override
        public boolean isSpecialPermission() {
            return false;
        }
    },
    RECEIVE_MMS(Manifest.permission.RECEIVE_MMS) {
        @Override
        public String getDescription(Context context) {
            return context.getString(R.string.rtp_description_receive_mms);
        }

        @Override
        public int getIcon() {
            return R.drawable.rtp_vector_sms;
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.rtp_title_sms);
        }

        @Override
        public boolean isSpecialPermission() {
            return false;
        }
    },

    /**
     * Read and write storage share the storage title and icon, the last shared group before the
     * special entries.
     */
    READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE) {
        @Override
        public String getDescription(Context context) {
            return context.getString(R.string.rtp_description_read_external_storage);
        }

        @Override
        public int getIcon() {
            return R.drawable.rtp_vector_storage;
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.rtp_title_storage);
        }

        @Override
        public boolean isSpecialPermission() {
            return false;
        }
    },
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE) {
        @Override
        public String getDescription(Context context) {
            return context.getString(R.string.rtp_description_write_external_storage);
        }

        @Override
        public int getIcon() {
            return R.drawable.rtp_vector_storage;
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.rtp_title_storage);
        }

        @Override
        public boolean isSpecialPermission() {
            return false;
        }
    },

    /**
     * From here to the end every constant returns true from isSpecialPermission and has a title
     * and icon of its own, so no special entry shares a title with another constant.
     */
    SYSTEM_ALERT_WINDOW(Manifest.permission.SYSTEM_ALERT_WINDOW) {
        @Override
        public String getDescription(Context context) {
            return context.getString(R.string.rtp_description_system_alert_window);
        }

        @Override
        public int getIcon() {
            return R.drawable.rtp_vector_system_alert_window;
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.rtp_title_system_alert_window);
        }

        // Both Permission constructors copy this value once, when they run.
        @Override
        public boolean isSpecialPermission() {
            return true;
        }
    },

    /**
     * WRITE_SETTINGS is keyed by its Manifest string; its resources use the singular write_setting
     * names.
     */
    WRITE_SETTINGS(Manifest.permission.WRITE_SETTINGS) {
        @Override
        public String getDescription(Context context) {
            return context.getString(R.string.rtp_description_write_setting);
        }

        @Override
        public int getIcon() {
            return R.drawable.rtp_vector_write_setting;
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.rtp_title_write_setting);
        }

        @Override
        public boolean isSpecialPermission() {
            return true;
        }
    },

    /**
     * Keyed by a notification-listener binding string written as a literal. The constant's name
     * differs from that string, and lookups match only the string.
     */
    NOTIFICATION_ACCESS("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE") {

        @Override
        public String getDescription(Context context) {
            return context.getString(R.string.rtp_description_notification_access);
        }

        @Override
        public int getIcon() {
            return R.drawable.rtp_vector_notification_access;
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.rtp_title_notification_access);
        }

        @Override
        public boolean isSpecialPermission() {
            return true;
        }
    },

    /**
     * Also keyed by a binding string, so passing "ACCESSIBILITY" to getPermission matches nothing
     * and returns READ_CALENDAR.
     */
    ACCESSIBILITY("android.permission.BIND_ACCESSIBILITY_SERVICE") {
        @Override
        public String getDescription(Context context) {
            return context.getString(R.string.rtp_description_accessibility);
        }

        @Override
        public int getIcon() {
            return R.drawable.rtp_vector_accessibility;
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.rtp_title_accessibility);
        }

        @Override
        public boolean isSpecialPermission() {
            return true;
        }
    },

    /**
     *  获取有权查看使用权限的应用列表
     */
    PACKAGE_USAGE_STATS("android.permission.PACKAGE_USAGE_STATS") {

        // As the last constant, this is the final one getPermission tests before it falls back.
        @Override
        public String getDescription(Context context) {
            return context.getString(R.string.rtp_description_usage_stats);
        }

        @Override
        public int getIcon() {
            return R.drawable.rtp_vector_package_usage_stats;
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.rtp_title_usage_stats);
        }

        @Override
        public boolean isSpecialPermission() {
            return true;
        }
    };

    /**
     * 获取权限
     */
    public static PermissionEnum getPermission(String permission) {
        // Linear scan: values() returns a fresh array copy on each call, and the first constant
        // whose string matches is returned.
        for (PermissionEnum permissionEnum : values()) {
            // TextUtils.equals treats two nulls as equal and otherwise uses String.equals; every
            // constant holds a non-null string, so a null argument matches nothing and reaches the
            // fallback.
            if (TextUtils.equals(permission, permissionEnum.permission)) {
                return permissionEnum;
            }
        }
        // 默认是日历权限
        return READ_CALENDAR;
    }

    /**
     * Public and not final: assigning it changes what getPermission matches for every caller,
     * since each constant is one shared instance.
     */
    public String permission;

    /**
     * Runs once per constant during enum initialization, storing the string that constant passes
     * in its declaration.
     */
    PermissionEnum(String permission) {
        this.permission = permission;
    }

    /**
     * 描述
     */
    public abstract String getDescription(Context context);

    /**
     * 图标
     */
    public abstract int getIcon();

    /**
     * Returns the string that getPermission compares against; since all constants hold distinct
     * strings, getPermission(c.getPermission()) returns c for each constant c.
     */
    public String getPermission() {
        return permission;
    }

    /**
     * 显示的标题
     */
    public abstract String getTitle(Context context);

    /**
     * Fixed per constant: true for the last five constants and false for all the others; callers
     * usually read it through Permission.isSpecialPermission.
     */
    public abstract boolean isSpecialPermission();
}
