package com.tencent.gcloud.voice;

/**
 * Stand-in for the GCloud voice SDK's event interface; the engine delivers these from
 * {@link GCloudVoiceEngine#Poll()}.
 */
public interface IGCloudVoiceNotify {
    void OnJoinRoom(int code, String roomName, int memberID);

    void OnStatusUpdate(int status, String roomName, int memberID);

    void OnQuitRoom(int code, String roomName);

    void OnUploadFile(int code, String filePath, String fileID);

    void OnDownloadFile(int code, String filePath, String fileID);

    void OnApplyMessageKey(int code);

    void OnRecording(char[] buffer, int length);

    void OnPlayRecordedFile(int code, String filePath);

    void OnSpeechToText(int code, String fileID, String result);

    void OnStreamSpeechToText(int code, int error, String result, String voicePath);

    void OnEvent(int eventID, String info);

    void OnMemberVoice(String openID, int status, int identity);

    void OnMemberVoice(int[] members, int count);

    void OnRoleChanged(int code, String roomName, int memberID, int role);
}
