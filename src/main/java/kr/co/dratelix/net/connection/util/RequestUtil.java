/*
 * Converts between query-string text, maps and a ParamData object. String_paser and
 * String_sort_paser parse "name=value&…" text with the same splitting and decoding rules, into a
 * HashMap and a key-sorted TreeMap respectively. string_ParameterMap goes the other way: it joins
 * a map's non-blank values back into query text, optionally URL-encoded as EUC-KR. getMapParamData
 * flattens a ParamData into a HashMap of strings.
 */
package kr.co.dratelix.net.connection.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import kr.co.dratelix.net.connection.dto.ParamData;

public class RequestUtil extends ResponseUtil
{

    /**
     * requestData must be non-null. Text of zero or one character, such as "?" or "a", yields an
     * empty map. A later duplicate name overwrites an earlier one, so "a=1&a=2" leaves a=2.
     */
    protected HashMap String_paser(String requestData)
    {
        String[]      param_req_data  = {};
        String[]      param_req_value = {};

        HashMap hMap = new HashMap();

        if (requestData.length() > 1) {
            if (requestData.substring(0,1).equals("?")) {
                requestData = nvlStr(requestData.substring(1));
            }

            param_req_data = requestData.split("&");

            for (int idx = 0;idx < param_req_data.length;idx++) {
                // split at the first '=' only, so a value keeps its own '=' (base64 padding); "d=" still has no value
                param_req_value = param_req_data[idx].split("=(?=.)", 2);

                // A piece with no '=' followed by a character stays whole and is dropped, so
                // "flag" adds no entry, while "a==" gives a with the value "=".
                if (param_req_value.length > 1)
                    {
                        // Values without '%' are decoded with the platform default charset, which
                        // still turns '+' into a space, so "a+b" is stored as "a b".
                        try {
                            // values that already contain '%' are kept as they are
                            if (nvlStr(param_req_value[1]).indexOf("%") > -1)     hMap.put(param_req_value[0], nvlStr(param_req_value[1]));
                            else                              hMap.put(param_req_value[0], nvlStr(URLDecoder.decode(param_req_value[1])));
                        }
                        catch (Exception e) {
                            // After a decoding error the raw value is kept, and the message is
                            // stored under the key "Exception". That entry replaces any earlier
                            // one of the same name, including a parameter called Exception.
                            hMap.put(param_req_value[0], nvlStr(param_req_value[1]));
                            hMap.put("Exception", e.getMessage());
                        }
                    }
            }
            return hMap;
        } else {
            return hMap;
        }
    }

  /**
   * Follows the same parsing, duplicate and decoding rules as String_paser. The TreeMap keeps keys
   * in case-sensitive ascending order, so "b=2&a=1&B=3" iterates B, a, b.
   */
  protected TreeMap String_sort_paser( String requestData )
   {
      String[]      param_req_data  = {};
      String[]      param_req_value = {};

      TreeMap tMap = new TreeMap();

      if (requestData.length() > 1) {
      if (requestData.substring(0,1).equals("?"))
              requestData = nvlStr(requestData.substring(1));

         param_req_data = requestData.split("&");

         for (int idx = 0;idx < param_req_data.length;idx++)
      {
            // split at the first '=' only, as in String_paser
            param_req_value = param_req_data[idx].split("=(?=.)", 2);

            if (param_req_value.length > 1)
            {
               try
               {
                 if (nvlStr(param_req_value[1]).indexOf("%") > -1) tMap.put(param_req_value[0], nvlStr(param_req_value[1]));
                 else tMap.put(param_req_value[0], nvlStr(URLDecoder.decode(param_req_value[1])));
               }
               catch (Exception e)
               {
                 tMap.put(param_req_value[0], nvlStr(param_req_value[1]));
                 tMap.put("Exception", e.getMessage());
               }
            }
      }
      return tMap;
      } else {
        return tMap;
      }
   }

    /**
     * Pairs come out in the HashMap's iteration order, which is not fixed. Keys must be Strings
     * and are written unencoded. A value containing '%' is URL-decoded first, so encoding it below
     * does not encode it twice; if that decoding fails, the raw value is used.
     */
    public String string_ParameterMap(HashMap request , boolean urlenc_type) throws UnsupportedEncodingException
   {
      String param_value    ="";
      String param_data = "";
      String param_name = "";

      Iterator it = request.keySet().iterator();

      while (it.hasNext()) {
        param_name = (String)it.next();
        param_value = "";

        try {
          if (nvlStr(request.get(param_name)).indexOf("%") > -1) {
            param_value = URLDecoder.decode(nvlStr(request.get(param_name)));
          } else
            param_value = nvlStr(request.get(param_name));
        } catch (Exception e) {
          param_value = nvlStr(request.get(param_name));
        }

        // A value that is blank after trimming is left out together with its name. For example,
        // {a="x y", b=" "} with urlenc_type true gives "a=x+y".
        if (!param_value.trim().equals("")) {
            // The first kept pair gets no leading '&', and each later pair is joined with one.
            if (param_data.equals("")) {
               if (urlenc_type)	param_data = param_name + "=" + URLEncoder.encode(param_value,"EUC-KR");
               else				param_data = param_name + "=" + param_value;
            } else {
               if (urlenc_type)	param_data += "&" + param_name + "=" + URLEncoder.encode(param_value,"EUC-KR");
               else				param_data += "&" + param_name + "=" + param_value;
            }
         }
      }
      return param_data;
   }



   /**
    * Starts from a copy of getKCP_data(), so the named fields put afterwards replace any same keys
    * from that map. Each value passes through nvlStr.
    */
   protected HashMap getMapParamData(ParamData requestData) {
        HashMap hMap = new HashMap();

        hMap.putAll(requestData.getKCP_data());

        hMap.put("encoding_trans", nvlStr(requestData.getEncoding_trans()));
        hMap.put("eng_flag", nvlStr(requestData.getEng_flag()));

         hMap.put("good_mny", nvlStr(requestData.getGood_mny()));
         hMap.put("good_name", nvlStr(requestData.getGood_name()));
         hMap.put("hashData", nvlStr(requestData.getHashData()));
         hMap.put("hashData_type", nvlStr(requestData.getHashData_type()));
         hMap.put("ordr_idxx", nvlStr(requestData.getOrdr_idxx()));
         hMap.put("pay_method", nvlStr(requestData.getPay_method()));
         hMap.put("request_type", nvlStr(requestData.getRequest_type()));
         hMap.put("requestApp", nvlStr(requestData.getRequestApp()));
         hMap.put("requestID", nvlStr(requestData.getRequestID()));
         hMap.put("response_type", nvlStr(requestData.getResponse_type()));
         hMap.put("Ret_URL", nvlStr(requestData.getRet_URL()));
         hMap.put("site_cd", nvlStr(requestData.getSite_cd()));
         hMap.put("soap_version", nvlStr(requestData.getSoap_version()));
         hMap.put("escw_used", nvlStr(requestData.getEscw_used()));
         hMap.put("req_tx", nvlStr(requestData.getReq_tx()));
         hMap.put("mod_type", nvlStr(requestData.getMod_type()));
         hMap.put("mod_desc", nvlStr(requestData.getMod_desc()));
         hMap.put("tno", nvlStr(requestData.getTno()));
         hMap.put("currency", nvlStr(requestData.getCurrency()));
         hMap.put("quota", nvlStr(requestData.getQuota()));
         // card_no, cardpwd, cardauth, expiry_mm and expiry_yy are among the keys that the short
         // writeLog masks when a message holds them as name=value text.
         hMap.put("cardpwd", nvlStr(requestData.getCardpwd()));
         hMap.put("cardauth", nvlStr(requestData.getCardauth()));
         hMap.put("card_no", nvlStr(requestData.getCard_no()));
         hMap.put("expiry_mm", nvlStr(requestData.getExpiry_mm()));
         hMap.put("expiry_yy", nvlStr(requestData.getExpiry_yy()));
         hMap.put("rcvr_name", nvlStr(requestData.getRcvr_name()));
         hMap.put("rcvr_tel1", nvlStr(requestData.getRcvr_tel1()));
         hMap.put("rcvr_zipx", nvlStr(requestData.getRcvr_zipx()));
         hMap.put("rcvr_add1", nvlStr(requestData.getRcvr_add1()));
         hMap.put("rcvr_add2", nvlStr(requestData.getRcvr_add2()));
         hMap.put("rqst_msgx", nvlStr(requestData.getRqst_msgx()));
         hMap.put("buyr_name", nvlStr(requestData.getBuyr_name()));
         hMap.put("buyr_tel1", nvlStr(requestData.getBuyr_tel1()));
         hMap.put("buyr_tel2", nvlStr(requestData.getBuyr_tel2()));

        return hMap;
   }


}
