import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import kr.co.dratelix.net.connection.ConnectionKCP;
import kr.co.dratelix.net.connection.dto.ParamData;

/**
 * Each thread loops forever sending a payment request and printing the result tagged with its name
 * i.
 */
class test extends Thread {
	String i = "";
	
	public test(String i){ 
		this.i = i;
	}
	
	public void run() {
		try{
	         String key = "YOUR_SITE_KEY";
	         ParamData pd = null;
	         HashMap hm = null;

	         
	         // Only an exception from the outer block ends this loop; errors inside each pass are
	         // caught and printed.
	         while(true){ 
	        	 
		         try{
		        	 
		            pd = new ParamData();
		            hm = new HashMap();
		            

		            pd.setReq_tx("pay");   // mod : 취소  pay : 결제
		            pd.setSite_cd("YOUR_SITE_CD"); // 사이트코드
		            
		            if(pd.getReq_tx().equals("pay")){   // 결제 처리인 경우 입력데이터
		               
		               // The thread's name ends the order number, so threads running within the same
		               // millisecond do not build the same one.
		               String order_idxx = new SimpleDateFormat("yyyyMMddHHmmssSSSSSSS").format(new Date()) + i; //주문번호
		               
		               pd.setBuyr_name("테스트& 수납자2");   // 주문자명
		               pd.setGood_name("테스트& 개발팀2");   // 상품명
		               pd.setBuyr_tel1("02-1234-5678");   // 전화번호
		               pd.setPay_method("CARD");      // 결제수단
		               pd.setOrdr_idxx(order_idxx);   // 주문번호
		               pd.setCurrency("410");         // 통화코드 : 원화예제
		               pd.setGood_mny("1004");         // 결제금액
		               pd.setQuota("00");            // 할부개월
		               
		               // 신용카드  결제시 필요항목
		               pd.setCard_no("4658877181000000");   // 카드번호
		               pd.setExpiry_mm("08");               // 유효월
		               pd.setExpiry_yy("16");               // 유효년도(년도 마지막 2자리)

		               pd.setRcvr_name("KCP테스트 후원자2");      // 수취인명
		               pd.setRcvr_tel1("070-1234-5678");   // 수취인 전화번호
		               pd.setRcvr_zipx("123456");            // 우편번호
		               pd.setRcvr_add1("서울 가상구 예시동 1-1");   // 주소
		               pd.setRcvr_add2("예시빌딩 2F");      // 상세주소
		               pd.setRqst_msgx("8207061012769");                // 전달사항

		            }
		            else if(pd.getReq_tx().equals("mod")){   // 취소 처리인 경우 입력데이터
		               
		               pd.setMod_type("STSC");            //  취소거래 타입 : STSC(전체취소)

		               pd.setMod_desc("test");               // 취소사유
		               pd.setTno("20130807929929");         // 원거래 거래번호
		               
		            }
		            
		            // Same call as the single-request sample but with a "d:\\" path as the last
		            // argument.
		            hm = new ConnectionKCP().kcpPayment_PP_CLI(0, pd, "3", key, "d:\\");   // KCP 연동
		         }catch(Exception e){
		            e.printStackTrace();
		         }

		         // An exception after hm was reset prints an empty map for that pass.
		         if(hm != null){
		            System.out.println("==============================================================================");
		            System.out.println("==== "+i+" => " + hm.toString());
		            System.out.println("==============================================================================");         
		         }
		         
		         // The 1 ms pause is the only throttle; its InterruptedException reaches the outer
		         // catch and ends the thread silently.
		         Thread.sleep(1);
		         
		    }	
		}catch(Exception es){}
	}
}
