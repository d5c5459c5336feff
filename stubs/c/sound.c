/* Stand-in for the game's sound device (the device's audio output, which this host lacks): it is compiled into
 * libbrabelio beside the poker machine, takes the calls that MySettings and MyApp make, and plays nothing. */
#include <jni.h>

JNIEXPORT void JNICALL Java_brabelio_jokerswild_MySettings_InitSound(JNIEnv *env, jclass cls, jint sampleRate,
                                                                      jint framesPerBuffer) {
}

JNIEXPORT void JNICALL Java_brabelio_jokerswild_MySettings_LoadSounds(JNIEnv *env, jclass cls, jobject assetManager) {
}

JNIEXPORT void JNICALL Java_brabelio_jokerswild_MyApp_StopSound(JNIEnv *env, jclass cls, jint mode) {
}
