/*
 * Stand-in for the native "wcp" voice-chat connection library behind
 * wcp.voicechat.cn.wcpproxy.VCInterfaceBase (its five static natives).
 *
 * It keeps one TCP connection to the game server. Framing: each message is one JSON text in
 * UTF-8 ended by '\n' (JSON text never holds a raw newline), both ways. request() sends one
 * message; a reader thread, attached to the JVM, calls
 * VCCallbackInterface.OnRecvData(0, serverIp, message) for each message received
 * (0 is the connection's number, which WcpVCListener checks). A connect that fails is reported
 * to the same callback as {"id":99,"result":-1}, the failed handshake WcpManager handles.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <netdb.h>
#include <sys/socket.h>
#include <netinet/in.h>
#include <netinet/tcp.h>

typedef struct conn {
    int fd;
    char ip[64];
} conn_t;

static JavaVM *g_vm;
static jobject g_callback;          /* global ref to the VCCallbackInterface */
static jmethodID g_onRecv;          /* OnRecvData(int, String, String) */
static jclass g_stringClass;        /* global ref to java.lang.String */
static jmethodID g_stringInit;      /* String(byte[], String charsetName) */
static conn_t *g_conn;              /* the current connection, or NULL */
static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;

static jstring utf8_string(JNIEnv *env, const char *bytes, size_t len) {
    jbyteArray arr = (*env)->NewByteArray(env, (jsize) len);
    jstring charset = (*env)->NewStringUTF(env, "UTF-8");
    jstring s;
    (*env)->SetByteArrayRegion(env, arr, 0, (jsize) len, (const jbyte *) bytes);
    s = (jstring) (*env)->NewObject(env, g_stringClass, g_stringInit, arr, charset);
    (*env)->DeleteLocalRef(env, arr);
    (*env)->DeleteLocalRef(env, charset);
    return s;
}

/* Calls OnRecvData on the callback, if one is open. */
static void deliver(JNIEnv *env, const char *ip, const char *msg, size_t len) {
    jobject cb;
    jstring jip, jmsg;
    pthread_mutex_lock(&g_lock);
    cb = g_callback ? (*env)->NewLocalRef(env, g_callback) : NULL;
    pthread_mutex_unlock(&g_lock);
    if (cb == NULL) {
        return;
    }
    jip = (*env)->NewStringUTF(env, ip);
    jmsg = utf8_string(env, msg, len);
    (*env)->CallVoidMethod(env, cb, g_onRecv, (jint) 0, jip, jmsg);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
    (*env)->DeleteLocalRef(env, jip);
    (*env)->DeleteLocalRef(env, jmsg);
    (*env)->DeleteLocalRef(env, cb);
}

/* Reads lines until the connection ends, then closes and frees it. */
static void *reader(void *arg) {
    conn_t *c = (conn_t *) arg;
    JNIEnv *env = NULL;
    size_t cap = 8192, len = 0;
    char *buf = malloc(cap);
    if ((*g_vm)->AttachCurrentThreadAsDaemon(g_vm, (void **) &env, NULL) != JNI_OK) {
        env = NULL;
    }
    for (;;) {
        ssize_t n;
        char *nl;
        if (len == cap) {
            cap *= 2;
            buf = realloc(buf, cap);
        }
        n = recv(c->fd, buf + len, cap - len, 0);
        if (n <= 0) {
            break;
        }
        len += (size_t) n;
        while ((nl = memchr(buf, '\n', len)) != NULL) {
            size_t line = (size_t) (nl - buf);
            if (line > 0 && env != NULL) {
                deliver(env, c->ip, buf, line);
            }
            memmove(buf, nl + 1, len - line - 1);
            len -= line + 1;
        }
    }
    pthread_mutex_lock(&g_lock);
    if (g_conn == c) {
        g_conn = NULL;
    }
    pthread_mutex_unlock(&g_lock);
    close(c->fd);
    free(c);
    free(buf);
    if (env != NULL) {
        (*g_vm)->DetachCurrentThread(g_vm);
    }
    return NULL;
}

/* Ends the current connection; its reader thread closes the socket. Caller holds g_lock. */
static void drop_locked(void) {
    if (g_conn != NULL) {
        shutdown(g_conn->fd, SHUT_RDWR);
        g_conn = NULL;
    }
}

JNIEXPORT jboolean JNICALL
Java_wcp_voicechat_cn_wcpproxy_VCInterfaceBase_openClient(JNIEnv *env, jclass clazz,
                                                          jobject callback, jint bufLen) {
    jclass cbClass, strClass;
    (void) clazz;
    (void) bufLen; /* the reader's buffer grows as needed */
    if (callback == NULL) {
        return JNI_FALSE;
    }
    (*env)->GetJavaVM(env, &g_vm);
    cbClass = (*env)->GetObjectClass(env, callback);
    g_onRecv = (*env)->GetMethodID(env, cbClass, "OnRecvData",
                                   "(ILjava/lang/String;Ljava/lang/String;)V");
    if (g_onRecv == NULL) {
        return JNI_FALSE;
    }
    if (g_stringClass == NULL) {
        strClass = (*env)->FindClass(env, "java/lang/String");
        g_stringClass = (jclass) (*env)->NewGlobalRef(env, strClass);
        g_stringInit = (*env)->GetMethodID(env, g_stringClass, "<init>",
                                           "([BLjava/lang/String;)V");
    }
    pthread_mutex_lock(&g_lock);
    if (g_callback != NULL) {
        (*env)->DeleteGlobalRef(env, g_callback);
    }
    g_callback = (*env)->NewGlobalRef(env, callback);
    pthread_mutex_unlock(&g_lock);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL
Java_wcp_voicechat_cn_wcpproxy_VCInterfaceBase_closeClient(JNIEnv *env, jclass clazz) {
    (void) clazz;
    pthread_mutex_lock(&g_lock);
    drop_locked();
    if (g_callback != NULL) {
        (*env)->DeleteGlobalRef(env, g_callback);
        g_callback = NULL;
    }
    pthread_mutex_unlock(&g_lock);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL
Java_wcp_voicechat_cn_wcpproxy_VCInterfaceBase_connect(JNIEnv *env, jclass clazz,
                                                       jstring ip, jint port) {
    const char *host;
    char portStr[16];
    struct addrinfo hints, *res = NULL, *ai;
    int fd = -1, one = 1;
    conn_t *c;
    pthread_t tid;
    static const char failed[] = "{\"id\":99,\"result\":-1}";
    (void) clazz;
    if (ip == NULL) {
        return JNI_FALSE;
    }
    pthread_mutex_lock(&g_lock);
    drop_locked();
    pthread_mutex_unlock(&g_lock);

    host = (*env)->GetStringUTFChars(env, ip, NULL);
    snprintf(portStr, sizeof portStr, "%d", (int) port);
    memset(&hints, 0, sizeof hints);
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_STREAM;
    if (getaddrinfo(host, portStr, &hints, &res) == 0) {
        for (ai = res; ai != NULL; ai = ai->ai_next) {
            fd = socket(ai->ai_family, ai->ai_socktype, ai->ai_protocol);
            if (fd < 0) {
                continue;
            }
            if (connect(fd, ai->ai_addr, ai->ai_addrlen) == 0) {
                break;
            }
            close(fd);
            fd = -1;
        }
        freeaddrinfo(res);
    }
    if (fd < 0) {
        deliver(env, host, failed, sizeof failed - 1);
        (*env)->ReleaseStringUTFChars(env, ip, host);
        return JNI_FALSE;
    }
    setsockopt(fd, IPPROTO_TCP, TCP_NODELAY, &one, sizeof one);
    c = calloc(1, sizeof *c);
    c->fd = fd;
    strncpy(c->ip, host, sizeof c->ip - 1);
    (*env)->ReleaseStringUTFChars(env, ip, host);

    pthread_mutex_lock(&g_lock);
    g_conn = c;
    pthread_mutex_unlock(&g_lock);
    if (pthread_create(&tid, NULL, reader, c) != 0) {
        pthread_mutex_lock(&g_lock);
        if (g_conn == c) {
            g_conn = NULL;
        }
        pthread_mutex_unlock(&g_lock);
        close(fd);
        free(c);
        return JNI_FALSE;
    }
    pthread_detach(tid);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL
Java_wcp_voicechat_cn_wcpproxy_VCInterfaceBase_disConnect(JNIEnv *env, jclass clazz) {
    jboolean had;
    (void) env;
    (void) clazz;
    pthread_mutex_lock(&g_lock);
    had = g_conn != NULL ? JNI_TRUE : JNI_FALSE;
    drop_locked();
    pthread_mutex_unlock(&g_lock);
    return had;
}

/* Sends one message; returns the bytes sent, or -1 when not connected or the send fails. */
JNIEXPORT jint JNICALL
Java_wcp_voicechat_cn_wcpproxy_VCInterfaceBase_request(JNIEnv *env, jclass clazz, jstring msg) {
    jbyteArray bytes;
    jmethodID getBytes;
    jsize len;
    char *frame;
    size_t off = 0;
    jint sent = -1;
    jstring charset;
    (void) clazz;
    if (msg == NULL) {
        return -1;
    }
    charset = (*env)->NewStringUTF(env, "UTF-8");
    getBytes = (*env)->GetMethodID(env, g_stringClass != NULL ? g_stringClass
                                   : (*env)->FindClass(env, "java/lang/String"),
                                   "getBytes", "(Ljava/lang/String;)[B");
    bytes = (jbyteArray) (*env)->CallObjectMethod(env, msg, getBytes, charset);
    (*env)->DeleteLocalRef(env, charset);
    if (bytes == NULL || (*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return -1;
    }
    len = (*env)->GetArrayLength(env, bytes);
    frame = malloc((size_t) len + 1);
    (*env)->GetByteArrayRegion(env, bytes, 0, len, (jbyte *) frame);
    (*env)->DeleteLocalRef(env, bytes);
    frame[len] = '\n';

    pthread_mutex_lock(&g_lock);
    if (g_conn != NULL) {
        while (off < (size_t) len + 1) {
            ssize_t n = send(g_conn->fd, frame + off, (size_t) len + 1 - off, MSG_NOSIGNAL);
            if (n <= 0) {
                break;
            }
            off += (size_t) n;
        }
        if (off == (size_t) len + 1) {
            sent = len;
        }
    }
    pthread_mutex_unlock(&g_lock);
    free(frame);
    return sent;
}
