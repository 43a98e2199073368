/*
 * Holds one quiz question as read from Firestore. Each public field carries a @PropertyName that
 * ties it to a document key. The no-argument constructor, which Firestore's object mapping needs,
 * fills defaults that stay in place for keys the document leaves out. The choices live in answers,
 * and correctAnswerIndex points into that list. The getters return the same field values, and the
 * same list objects, to callers.
 */
package com.pribevel.model;

import com.google.firebase.firestore.PropertyName;
import com.pribevel.enums.EGameType;
import com.pribevel.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class FSQuestion {
    // Base
    @PropertyName("id")
    public int id;
    @PropertyName("language")
    public int language;
    @PropertyName("levelNum")
    public int levelNum;
    @PropertyName("questionTxt")
    public String questionTxt;
    @PropertyName("answerTxt")
    public String answerTxt;
    @PropertyName("topicId")
    public int topicId;
    @PropertyName("image")
    public String image;
    @PropertyName("zoomProps")
    public String zoomProps;
    @PropertyName("copyRightsTxt")
    public String copyRightsTxt;
    @PropertyName("copyRightsLink")
    public String copyRightsLink;

    @PropertyName("answers")
    public ArrayList<String> answers;
    @PropertyName("correctAnswerIndex")
    public int correctAnswerIndex;
    @PropertyName("answersCount")
    public int answersCount;
    @PropertyName("category")
    public String category;

    @PropertyName("pointsPropsList")
    public List<String> pointsPropsList;
    @PropertyName("imageType")
    public int imageType;

    /**
     * Text fields and both lists start empty, so a question built from a document that lacks those
     * keys has no null text or lists. levelNum starts at -1, and answersCount starts at 4 however
     * many answers are present.
     */
    public FSQuestion() {
        language = 1;
        levelNum = -1;
        questionTxt = "";
        answerTxt = "";
        image = "";
        zoomProps = "";
        copyRightsTxt = "";
        copyRightsLink = "";
        answers = new ArrayList<>();
        correctAnswerIndex = 0;
        answersCount = 4;
        category = "";
        pointsPropsList = new ArrayList<>();

        // imageType follows the build-wide AppConstants.gameType: 2 for ZOOM_QUIZ, otherwise 1.
        // With gameType set to EMOJI_QUIZ in AppConstants, a new FSQuestion gets 1 until a stored
        // imageType replaces it.
        if (AppConstants.gameType ==EGameType.ZOOM_QUIZ)
        {
            imageType = 2;
        }else {
            imageType = 1;
        }
    }

    public String getAnswerTxt() {
        return answerTxt;
    }

    public ArrayList<String> getAnswers() {
        return answers;
    }

    public int getAnswersCount() {
        return answersCount;
    }

    public String getCategory() {
        return category;
    }

    public String getCopyRightsLink() {
        return copyRightsLink;
    }

    public String getCopyRightsTxt() {
        return copyRightsTxt;
    }

    public int getCorrectAnswerIndex() {
        return correctAnswerIndex;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getImageType() {
        return imageType;
    }

    public int getLanguage() {
        return language;
    }

    public int getLevelNum() {
        return levelNum;
    }

    public List<String> getPointsPropsList() {
        return pointsPropsList;
    }

    public String getQuestionTxt() {
        return questionTxt;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getZoomProps() {
        return zoomProps;
    }

    @Override
    public String toString() {
        // Lists every field for logging, quoting the string values and printing both lists through
        // their own toString.
        return "FSQuestion{" +
                "id=" + id +
                ", language=" + language +
                ", levelNum=" + levelNum +
                ", questionTxt='" + questionTxt + '\'' +
                ", answerTxt='" + answerTxt + '\'' +
                ", topicId=" + topicId +
                ", imageType=" + imageType +
                ", image='" + image + '\'' +
                ", zoomProps='" + zoomProps + '\'' +
                ", copyRightsTxt='" + copyRightsTxt + '\'' +
                ", copyRightsLink='" + copyRightsLink + '\'' +
                ", answers=" + answers +
                ", correctAnswerIndex=" + correctAnswerIndex +
                ", answersCount=" + answersCount +
                ", category='" + category + '\'' +
                ", pointsPropsList=" + pointsPropsList +
                '}';
    }
}
