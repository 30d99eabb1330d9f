package com.velrilor.adopt.httpApi.response;

/**
 * One entry of the user's attend list ("niannian/get_attend_list"). Its only reader, the old
 * my-adopt list's row adapter, is not in the tree, so no field of the entry is read yet.
 */
public class AdoptAttendListResponse {
}
