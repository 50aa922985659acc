/*
 * Runs a timed multiple-choice exam in one of two modes, read from the "type" extra: a normal exam
 * and an expert exam with more questions, a longer timer and a higher pass mark. Questions are
 * fetched from the server, a random subset is drawn into questionList, and a confirm dialog is
 * shown before the exam starts. ExamineAdapter lists one row per question plus a trailing submit
 * row, and AnswerClickListener writes each choice back into the question's map. Submission happens
 * from the title action or when ExamCountDownTimer finishes. It scores the answers and shows the
 * result; a pass requests the qualification if it is not held yet and always saves an exam record.
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.api.request.GenerateUserExamRecordsRequest;
import com.example.taojinzi_seller.api.request.QueryServiceQuestionBankListRequest;
import com.example.taojinzi_seller.api.request.UpdateMchatAuthRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.config.AppConfig;
import com.example.taojinzi_seller.entity.BaseEntity;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.ui.base.TitleActivity;
import com.example.taojinzi_seller.util.ActivityListManage;
import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.util.DisplayUtil;
import com.example.taojinzi_seller.widget.myDialog.MyChoiceDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class ExamineActivity extends TitleActivity {
	
	private static final int STATE_NONE = 0;
	private static final int STATE_DONE = 1;
	
	@ViewInject(click = "", id = R.id.result_area)
	private RelativeLayout resultArea;
	@ViewInject(click = "", id = R.id.res_icon)
	private ImageView resIcon;
	@ViewInject(click = "", id = R.id.res_tip)
	private TextView resTip;
	@ViewInject(click = "", id = R.id.res_count)
	private TextView resCount;
	@ViewInject(click = "", id = R.id.leave)
	private Button leaveButton;
	@ViewInject(click = "", id = R.id.listview)
	ListView listView;
	
	MyChoiceDialog dialog;
	
	ExamCountDownTimer timer;
	
	private int score;
	private int percent;
	private int level;

	private boolean timeUp = false;
	private String answerKey = "answer";
	
	/**
	 * Exam modes; the same number is read from the "type" extra and sent as the "type" parameter
	 * when loading questions.
	 */
	private int TYPE_NORMAL = 0;
	private int TYPE_EXPERT = 1;
	
	private int examType = TYPE_NORMAL;
	/**
	 * Defaults are for the normal exam (20 questions, 90 to pass, 10 minutes); onCreate overrides
	 * all of them for the expert exam.
	 */
	private int passScore = 90;
	private int questionCount = 20;
	int durationMinutes = 10;
	private String passText = "推荐资格";
	
	private boolean questionsLoaded = false;
	private boolean timeWarned = false;
	/**
	 * Result icons indexed by level: 0 to 2 for a failing score by how close it came, 3 only for a
	 * pass.
	 */
	private int[] levelIcons = new int[] {
			R.drawable.tjz_examine_level_icon1,
			R.drawable.tjz_examine_level_icon2,
			R.drawable.tjz_examine_level_icon3,
			R.drawable.tjz_examine_level_icon4
	};
	
	/**
	 * The drawn questions, each a map with "title", "select_a" to "select_d", "correct" and, once
	 * chosen, "answer"; list order is the question number shown.
	 */
	private List<Map<String, String>> questionList = new ArrayList<Map<String, String>>();
	/**
	 * One entry per question row plus a final header entry for the submit row, so the question at
	 * position i matches questionList.get(i).
	 */
	private List<QuestionItem> items = new ArrayList<QuestionItem>();
	ExamineAdapter adapter = null;

	private void initTitle() {
		setTitleText("推荐资格考试");
		// The right title area starts empty and disabled; ExamCountDownTimer later writes the
		// remaining time into its text.
		setTitleRightBtn("", null);
		getTitleRightArea().setEnabled(false);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.examine);
		
		initTitle();
		
		examType = getIntent().getExtras().getInt("type");
		
		if(examType == TYPE_EXPERT) {
			passScore = 150;
			questionCount = 30;
			durationMinutes = 15;
			passText = "服务专家资格";
			setTitleText("服务专家考试");
			// The timer length must agree with durationMinutes, which is only used for the dialog
			// text: 15 minutes here, 10 in the normal branch.
			timer = new ExamCountDownTimer(1000 * 60 * 15, 1000);
		} else {
			timer  = new ExamCountDownTimer(1000 * 60 * 10, 1000);
		}
		
		loadingStart();
		loadQuestions(false);
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops timer callbacks from touching this activity's views or submitting after
		// it is gone.
		timer.cancel();
	}
	/**
	 * Gives 5 points for each question whose "answer" equals "correct", and treats an answer that
	 * reads as 0 as unanswered. Before time is up, any unanswered question makes the result -1,
	 * which tells submitExam to refuse. After time is up, unanswered questions just score 0. For
	 * example, 14 right out of 20 gives 70.
	 */
	private int calculateScore() {
		int currScore = 0;
		for(Map<String, String> question : questionList) {
			if(AppUtils.toLong(question.get("answer")) != 0) { //如果已经作答
				//计算该题得分
				if(AppUtils.toLong(question.get("correct")) == AppUtils.toLong(question.get("answer"))) {
					currScore += 5;
				}
			} else {
				if(!timeUp) {
					currScore = -1;
					break;
				}
			}
		}
		return currScore;
	}
	/**
	 * Computes the score and, if it is valid, stops the timer, fills the result area and decides
	 * between the fail and pass paths.
	 */
	final void submitExam() {
		score = calculateScore();
		if(score == -1) {
			Toast.makeText(this, "还有题目未完成！", Toast.LENGTH_SHORT).show();
		} else {
			timer.cancel();

			// Fills the "beat N%" figure: a random 0 to 9 plus a base chosen by the fraction of
			// questions answered correctly. For example, a normal exam scored 40 gives p = 40 / 5
			// / 20 = 0.4, which falls in the second band, so percent is 40 to 49 and level is 1.
			percent = (int) (Math.random() * 10);
			float p = score / 5.0f / questionCount;
			if(p <= 0.3) {
				percent += 30;
				level = 0;
			} else if(p <= 0.6) {
				percent += 40;
				level = 1;
			} else if(p <= 0.7) {
				percent += 55;
				level = 1;
			} else if(p <= 0.8) {
				percent += 68;
				level = 2;
			} else if(p < 0.9) {
				percent += 78;
				level = 2;
			} else if(p <= 0.99) {
				percent += 88;
				level = 2;
			} else {
				percent = 99;
				level = 2;
			}
			
			// Only passing decides the outcome; level only picks the icon and wording for a
			// failing score.
			if(score < passScore) {
				resIcon.setBackgroundResource(levelIcons[level]);
				resCount.setText("得分：" + score);
				leaveButton.setText("下次再来");
				resultArea.setVisibility(View.VISIBLE);
				switch (level) {
				case 0:
				case 1:
					resTip.setText("好可惜，您的成绩打败了" + percent +"%的人，再接再厉哦！");
					break;
				case 2:
					//对应资格尚未开通
					if((examType == TYPE_NORMAL && !AppConfig.DEBUG_FLAG)
							|| (examType == TYPE_EXPERT && !AppConfig.RELEASE_FLAG)) {
						resTip.setText("厉害哦，您的成绩打败了" + percent +"%的人，日出东方，唯我不败！");
					} else {
						resTip.setText("不错哦，您的成绩打败了" + percent +"%的人，马上就快通过考核了，快点加油吧~");
					}
					break;
				default:
					break;
				}
			} else {
				// Hiding the title also hides the back action and the timer display, since the
				// exam is over.
				setTitleLayoutVisible(View.GONE);
				//对应资格尚未开通时申请开通
				if((examType == TYPE_NORMAL && !AppConfig.DEBUG_FLAG)
						|| (examType == TYPE_EXPERT && !AppConfig.RELEASE_FLAG)) {
					// The result for a newly granted qualification is shown by onExamPassed once
					// the auth request succeeds.
					loadingStart();
					requestMchatAuth();
				} else {
					resTip.setText("哇塞，好了不起，您的成绩打败了" + percent +"%的人，您已经屹立在雪山之巅了！");
					level = 3;
					resIcon.setBackgroundResource(levelIcons[level]);
					resCount.setText("得分：" + score);
					leaveButton.setText("确  定");
					resultArea.setVisibility(View.VISIBLE);
				}
				// The exam record is saved on every pass, whether or not an auth request was sent.
				loadingStart();
				saveExamRecord();
			}
		}
	}
	/**
	 * Queues the question bank request for the current exam mode; the response arrives in
	 * onQuestionsLoaded through ExamineInitResponseListener.
	 */
	public void loadQuestions(boolean retry) {
		QueryServiceQuestionBankListRequest r = new QueryServiceQuestionBankListRequest(
				new ExamineInitResponseListener(this), 
				new ExamineInitErrorListener(this));
		RequestParam param = r.getRequestParam();
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", examType + "");
		param.setParameter(params);
		param.setSns(ApiEndpoints.QUERY_SERVICE_QUESTION_BANK_LIST);
		addRequest(r, true);
	}
	/**
	 * Uses only the first dataset entry. Nothing is drawn or shown if the bank has fewer than
	 * questionCount questions.
	 */
	void onQuestionsLoaded(CommonResponse response) {
		if(response.getDataset() != null && response.getDataset().size() > 0) {
			BaseEntity entity = response.getDataset().get(0);
			List<Map<String, String>> questions = entity.getEntity();
			questionList = new ArrayList<Map<String, String>>();
			
			if(questions != null && questions.size() >= questionCount) {
				int n = questions.size();
				int index = 0;
				// Draws questionCount distinct questions at random. Each pick is removed from the
				// source list and n shrinks with it, so no question repeats. For example, with 25
				// questions the first index is drawn from 0 to 24, the next from 0 to 23.
				for(int i = 0; i < questionCount; i++) {
					index = (int) (Math.random() * n);
					questionList.add(questions.get(index));
					questions.remove(index);
					
					n--;
				}
				for(int i = 0; i < questionList.size(); i++) {
					items.add(new QuestionItem(QuestionItem.TYPE_QUESTION));
				}
				
				// The header item is added last, so the submit row comes after all questions and
				// never indexes questionList.
				items.add(new QuestionItem(QuestionItem.TYPE_HEADER));
				
				// From here the right title action submits instead of reloading.
				questionsLoaded = true;
				dialog = new MyChoiceDialog(this, "确认开始考核", 
						"1.本次考核时长为" + durationMinutes + "分钟，结束后未提交系统将会自动进行提交" + "\n\n" + 
				"2.考核题目总共为" + questionCount + "题，每题5分，总得分" + passScore +"分为通过"  + "\n\n" +
						"3.考核通过可以获得" + passText,
						"暂不考核", "开始考核", R.style.MyDialog, new ExamineStartExecutor(this));
				// The dialog can't be dismissed by touching outside; the choice must go through
				// ExamineStartExecutor.
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		}
	}
	/**
	 * Asks the server to grant the qualification for the current mode. It sends mchat_id from the
	 * "UserInfo" preferences (0 if absent), and the endpoint depends on examType. Success goes to
	 * onExamPassed through ExamineLoadResponseListener, and an unknown type sends nothing.
	 */
	public void requestMchatAuth() {
		SharedPreferences preferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		UpdateMchatAuthRequest r = new UpdateMchatAuthRequest(
				new ExamineLoadResponseListener(this), new ExamineLoadErrorListener(this));
		RequestParam param = r.getRequestParam();
		Map<String, String> params = new HashMap<String, String>();
		params.put("mchat_id", "" + preferences.getLong("mchat_id", 0));
		param.setParameter(params);
		if(examType == TYPE_NORMAL) {
			param.setSns(ApiEndpoints.UPDATE_MCHAT_INVESTMENT_AUTH);
		} else if(examType == TYPE_EXPERT) {
			param.setSns(ApiEndpoints.UPDATE_MCHAT_SERVICE_AUTH);
		} else {
			return;
		}
		
		addRequest(r, true);
	}
	/**
	 * Shows the pass result after the auth request succeeds. It sets the static flag for this
	 * mode, so later exams in the same process take the "already held" branches.
	 */
	final void onExamPassed(CommonResponse response) {
		loadingStop();
		resTip.setText("哈哈，恭喜，您的成绩打败了" + percent +"%的人，您已经通过考核，屹立在雪山之巅了！");
		level = 3;
		resIcon.setBackgroundResource(levelIcons[level]);
		resCount.setText("得分：" + score);
		leaveButton.setText("确  定");
		resultArea.setVisibility(View.VISIBLE);
		if(examType == TYPE_EXPERT) {
			AppConfig.RELEASE_FLAG = true; //服务专家资格已开通
			
			//获取主界面的实例并通知它
			MainActivity mainActivity = (MainActivity) ActivityListManage.getInstance().getActivity(MainActivity.class);
			if(mainActivity != null) {
				mainActivity.checkSpeCustomerExists();
			}
		} else {
			AppConfig.DEBUG_FLAG = true;
		}
	}
	/**
	 * Records the attempt with user_id from "UserInfo" (0 if absent), an empty memo, the score,
	 * and type "0" or "1" by mode.
	 */
	public void saveExamRecord() {
		GenerateUserExamRecordsRequest request = new GenerateUserExamRecordsRequest(new ExamineCheckResponseListener(this), new ExamineCheckErrorListener(this));
		SharedPreferences pf = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		RequestParam p = request.getRequestParam();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", pf.getLong("user_id", 0) + "");
		paramsMap.put("memo", "");
		paramsMap.put("score", score + "");
		
		//不同考试添加考核分类
		if(examType == TYPE_NORMAL) {
			paramsMap.put("type", "0");
		} else if(examType == TYPE_EXPERT){
			paramsMap.put("type", "1");
		}
		p.setParameter(paramsMap);
		p.setSns(ApiEndpoints.GENERATE_USER_EXAM_RECORDS);
		addRequest(request, true);
	}
	/**
	 * Handles the leave button in the result area by closing the screen.
	 */
	public void click(View v) {
		switch(v.getId()) {
		case R.id.leave:
			finish();
		}
	}
	@Override
	protected void onTitleViewClickListener(int viewId) {
		switch (viewId) {
		case TITLE_ACTION_LEFT:
			dialog = new MyChoiceDialog(
					this, "确认离开考核", 
					"现在离开会使此次考核失效，确定要离开吗？", 
					"离开", "继续考核", R.style.MyDialog, 
					new ExamineCancelExecutor(this));
			dialog.show();
			break;
		case TITLE_ACTION_RELOAD:
			if(questionsLoaded) {
				submitExam();
			} else {
				loadingStart();
				loadQuestions(false);
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super keeps the back key from closing the exam; leaving
		// goes through the left title action and its confirm dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 监控/拦截/屏蔽返回键
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Marks a list row as a question or the submit row; the two constants double as adapter view
	 * types and must stay 0 and 1 to fit getViewTypeCount.
	 */
	private static class QuestionItem {
		public static final int TYPE_HEADER = 0;
		public static final int TYPE_QUESTION = 1;
		
		private int type = TYPE_QUESTION;
		
		public QuestionItem(int type) {
			this.type = type;
		}
		
		public int getType() {
			return type;
		}
	}
	
	static class QuestionHolder {
		TextView countView;
		TextView contentView;
		TextView optionA;
		TextView optionB;
		TextView optionC;
		TextView optionD;
	}
	
	static class SubmitHolder {
		Button submitButton;
	}
	
	/**
	 * Binds items to rows: question rows read from questionList at the same position, and the last
	 * row holds the submit button.
	 */
	public class ExamineAdapter extends ArrayAdapter<Object> {
		final ExamineActivity activity = ExamineActivity.this;
		/**
		 * 上下文
		 */
		private Context context;
		int questionLayoutId = 0;
		int submitLayoutId = 0;

		public ExamineAdapter(Context context, int questionLayoutId, int submitLayoutId) {
			super(context, questionLayoutId);
			this.questionLayoutId = questionLayoutId;
			this.submitLayoutId = submitLayoutId;
			this.context = context;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public int getViewTypeCount() {
			// Two view types keep recycled question rows and submit rows apart, so a convertView's
			// tag always matches its viewType.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return items.get(position).getType();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int viewType = getItemViewType(position);
			
			//初始化各个布局的ViewHolder
			QuestionHolder questionHolder = new QuestionHolder();
			SubmitHolder questionsSummaryHolder = new SubmitHolder();
			
			if(convertView == null) {
				switch (viewType) {
				case QuestionItem.TYPE_HEADER:
					convertView = LayoutInflater.from(context).inflate(submitLayoutId, null);
					questionsSummaryHolder.submitButton = (Button) convertView.findViewById(R.id.examine_submit);

					convertView.setTag(questionsSummaryHolder);
					break;
				case QuestionItem.TYPE_QUESTION:
					convertView = LayoutInflater.from(context).inflate(questionLayoutId, null);
					questionHolder.countView = (TextView) convertView.findViewById(R.id.examine_count);
					questionHolder.contentView = (TextView) convertView.findViewById(R.id.examine_content);
					questionHolder.optionA = (TextView) convertView.findViewById(R.id.aAnswer);
					questionHolder.optionB = (TextView) convertView.findViewById(R.id.bAnswer);
					questionHolder.optionC = (TextView) convertView.findViewById(R.id.cAnswer);
					questionHolder.optionD = (TextView) convertView.findViewById(R.id.dAnswer);

					convertView.setTag(questionHolder);
					break;
				}

			} else {
				switch (viewType) {
				case QuestionItem.TYPE_HEADER:
					questionsSummaryHolder = (SubmitHolder) convertView.getTag();
					break;
				case QuestionItem.TYPE_QUESTION:
					questionHolder = (QuestionHolder) convertView.getTag();
					break;
				}
			}
			
			switch (viewType) {
			case QuestionItem.TYPE_HEADER:
				// The submit button gets ExamineHeadClickListener, built with this adapter.
				questionsSummaryHolder.submitButton.setOnClickListener(new ExamineHeadClickListener(this));
				break;
			case QuestionItem.TYPE_QUESTION:
				int linkWidth = DisplayUtil.getDisplayMetrics(ExamineActivity.this).widthPixels - DisplayUtil.dpToPx(ExamineActivity.this, 50);
				
				// Rows are numbered from 1, so position 0 shows "1.".
				questionHolder.countView.setText((position + 1) + ".");
				questionHolder.contentView.setText(
						AppUtils.toStringSafe(questionList.get(position).get("title")));
				questionHolder.optionA.setText(
						AppUtils.toStringSafe(questionList.get(position).get("select_a")));
				questionHolder.optionA.setOnClickListener(new AnswerClickListener(1, position));
				// Each option's background is reset to grey first, because a recycled row may
				// still show another question's highlight.
				questionHolder.optionA.setBackgroundResource(R.drawable.bg_row_change_grey_color);
				questionHolder.optionB.setText(
						AppUtils.toStringSafe(questionList.get(position).get("select_b")));
				questionHolder.optionB.setOnClickListener(new AnswerClickListener(2, position));
				questionHolder.optionB.setBackgroundResource(R.drawable.bg_row_change_grey_color);
				questionHolder.optionC.setText(
						AppUtils.toStringSafe(questionList.get(position).get("select_c")));
				questionHolder.optionC.setOnClickListener(new AnswerClickListener(3, position));
				questionHolder.optionC.setBackgroundResource(R.drawable.bg_row_change_grey_color);
				questionHolder.optionD.setText(
						AppUtils.toStringSafe(questionList.get(position).get("select_d")));
				questionHolder.optionD.setOnClickListener(new AnswerClickListener(4, position));
				questionHolder.optionD.setBackgroundResource(R.drawable.bg_row_change_grey_color);
				
				// Highlights the stored choice, where 1 to 4 map to options A to D, the same
				// values AnswerClickListener stores; any other value leaves all four grey.
				switch (AppUtils.toLong(questionList.get(position).get(answerKey)).intValue()) {
				case 1:
					questionHolder.optionA.setBackgroundColor(Color.parseColor("#44f39800"));
					break;
				case 2:
					questionHolder.optionB.setBackgroundColor(Color.parseColor("#44f39800"));
					break;
				case 3:
					questionHolder.optionC.setBackgroundColor(Color.parseColor("#44f39800"));
					break;
				case 4:
					questionHolder.optionD.setBackgroundColor(Color.parseColor("#44f39800"));
					break;
				}
				break;
			}
			
			return convertView;
		}
	}
	
	/**
	 * Stores the chosen option value (1 to 4) as the "answer" string of the question at position;
	 * a later click replaces it.
	 */
	public class AnswerClickListener implements View.OnClickListener{
		int answerValue = 0;
		int position = 0;
		
		public AnswerClickListener(int value, int position) {
			this.answerValue = value;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Map<String, String> question = questionList.get(position);
			if(question.containsKey(answerKey)) {
				question.remove(answerKey);
				question.put(answerKey, answerValue + "");
			} else {
				question.put(answerKey, answerValue + "");
			}
			// Redrawing the list moves the highlight to the new choice.
			adapter.notifyDataSetChanged();
		}
	}
	
	@SuppressLint("NewApi")
	class ExamCountDownTimer extends CountDownTimer {

	    /**
	     * @param millisInFuture    The number of millis in the future from the call
	     *   to {@link #start()} until the countdown is done and {@link #onFinish()}
	     *   is called.
	     * @param countDownInterval The interval along the way to receive
	     *   {@link #onTick(long)} callbacks.
	     */
	    public ExamCountDownTimer(long millisInFuture, long countDownInterval) {
	        super(millisInFuture, countDownInterval);
	    }

	    /**
	     * Callback fired on regular interval.
	     * @param millisUntilFinished The amount of time until finished.
	     */
	    @Override
		public void onTick(long millisUntilFinished) {
			// Shows the time left as m:ss; for example, 125000 ms gives minute 2 and second 5,
			// shown as "2:05".
			int minute = (int) (millisUntilFinished / 1000 / 60);
			int second = (int) (millisUntilFinished / 1000 % 60);
			String secondString = second < 10 ? "0" + second : "" + second;
			getTitleRightText().setText("" + minute + ":" + secondString);
			
			// timeWarned makes the 30-second warning appear only once, on the first tick at or
			// below 30 seconds.
			if(millisUntilFinished / 1000 <= 30 && !timeWarned) {
				timeWarned = true;
				Toast.makeText(ExamineActivity.this, "还剩30秒", Toast.LENGTH_SHORT).show();
			}
		}

	    /**
	     * Callback fired when the time is up.
	     */
	    @Override
		public void onFinish() {
	    	Toast.makeText(ExamineActivity.this, "时间到，自动提交！", Toast.LENGTH_SHORT).show();
	    	// timeUp must be set before submitExam so that calculateScore scores unanswered
	    	// questions as 0 instead of refusing with -1.
	    	timeUp = true;
			submitExam();
	    	
	        getTitleRightText().setText("0:00");
	        timer.cancel();
	    }
	}
}
