/*
 * Wraps the operation_time object of one element in AdoptLiveService.queryShowTime's list, and
 * exposes its begin and end strings through shortcut getters.
 */
package com.velrilor.adopt.httpApi.response;

public class AdoptShowTimeResponse {

    ShowTime operation_time;

    public ShowTime getOperationTime() {
        return operation_time;
    }

    public void setOperatioTime(ShowTime operation_time) {
        this.operation_time = operation_time;
    }

    /**
     * Reads through operation_time without a null check, so it throws NullPointerException when
     * operation_time was never set; the value comes from the field tab_begTime.
     */
    public String getStartTime(){
        return  operation_time.getTab_beginTime();
    }

    public String getEndTime(){
        return  operation_time.getTab_endTime();
    }

    class ShowTime {
        String tab_begTime;
        String tab_endTime;

        public String getTab_beginTime(){
            return tab_begTime;
        }

        public void setTab_beginTime(String tab_begTime){
            this.tab_begTime = tab_begTime;
        }


       public String getTab_endTime(){
            return tab_endTime;
        }

        public void setTab_endTime(String tab_endTime){
            this.tab_endTime = tab_endTime;
        }
    }
}
