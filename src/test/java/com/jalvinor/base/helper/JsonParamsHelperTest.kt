/*
 * Builds request content the way the app does, then checks its encoding and, after decrypting it
 * with the same key, its exact keys and values.
 */
package com.jalvinor.base.helper

import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.utils.data.ParamBean
import com.jalvinor.utils.scrypt.AESUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The "content" of a request: the params as a JSON object, AES-encrypted with DES_KEY, in hex. */
@RunWith(RobolectricTestRunner::class)
class JsonParamsHelperTest {

    /**
     * Uses JsonParamsHelper rather than JsonUtils, so the added channel and dateline keys are part
     * of the content.
     */
    private fun content(vararg params: Pair<String, String>): String {
        val json = JsonParamsHelper.creatRequestParams(ArrayList(params.map { ParamBean(it.first, it.second) }))
        return AESUtils.encrypt(json, GlobalConfig.DES_KEY)
    }

    @Test
    fun contentIsHex() {
        // Only whole pairs of lowercase hex pass, so an odd length or uppercase letters fail.
        assertTrue(content("mobile" to "13800000000").matches(Regex("([0-9a-f]{2})+")))
    }

    @Test
    fun decryptedContentIsAJsonObjectOfTheParamsPlusChannelAndDateline() {
        // The quote and slash in the password check that JSON escaping survives the round trip.
        val json = JSONObject(AESUtils.decrypt(content("mobile" to "13800000000", "password" to "p\"w/d"), GlobalConfig.DES_KEY))
        assertEquals(setOf("mobile", "password", "channel", "dateline"), json.keys().asSequence().toSet())
        assertEquals("13800000000", json.get("mobile"))
        assertEquals("p\"w/d", json.get("password"))
        assertEquals(GlobalConfig.CHANNEL_KEY.toString(), json.get("channel"))
        assertTrue((json.get("dateline") as String).matches(Regex("\\d{10}")))
    }
}
