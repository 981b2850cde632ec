/*
 * Plain stand-in of the DLP device library (dlp_lc) that bean.DlpManager loads. No projector is
 * attached here: each setter stores its value in a static variable and returns 0 (success), and
 * the getter reads back what was stored.
 */
#include <jni.h>

static jbyte image_orientation = 0;
static jfloat pitch_angle = 0;
static jshort led_red = 0, led_green = 0, led_blue = 0;

JNIEXPORT jint JNICALL
Java_com_galdania_superapp_bean_DlpManager_setImageOrientation(JNIEnv *env, jobject thiz, jbyte value)
{
    image_orientation = value;
    return 0;
}

JNIEXPORT jbyte JNICALL
Java_com_galdania_superapp_bean_DlpManager_getImageOrientation(JNIEnv *env, jobject thiz)
{
    return image_orientation;
}

JNIEXPORT jint JNICALL
Java_com_galdania_superapp_bean_DlpManager_setPitchAngle(JNIEnv *env, jobject thiz, jfloat angle)
{
    pitch_angle = angle;
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_galdania_superapp_bean_DlpManager_setLedCurrent(JNIEnv *env, jobject thiz,
        jshort red, jshort green, jshort blue)
{
    led_red = red;
    led_green = green;
    led_blue = blue;
    return 0;
}
