package xrgb3;

//実行中の状態
class statusWINinP {
	static int fullScrMode;        //0=ウィンドウ, 1=全画面, 2=全画面(4:3), 3=全画面(16:9)
	static int scrIdx;             //使用中のモニタインデックス
	static boolean wFlag;          //true=ワイド(16:9), false=ノーマル(4:3)
	static int tempFx;             //全画面中に保持するウィンドウの左上Ｘ座標
	static int tempFy;             //全画面中に保持するウィンドウの左上Ｙ座標
	static int tempFwidth;         //全画面中に保持するウィンドウの幅
	static int tempFheight;        //全画面中に保持するウィンドウの高さ
	static int noOfAvailableScr;   //使用可能なモニタの数
	static int firstAvailableScrIdx; //最初の使用可能なモニタインデックス
	static boolean eMark;          //終了処理中
}
