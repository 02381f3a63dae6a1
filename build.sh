#!/bin/sh
# Builds the app and runs its tests on Robolectric.
set -e
mkdir -p target/r
cd target
npm i -s @capacitor/android@6.2.1
mvn -q -f ../pom.xml dependency:copy-dependencies
M=../src/main
C=node_modules/@capacitor/android/capacitor/src/main
P=com.getcapacitor.android
for a in dependency/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  cp $d/classes.jar $d.jar
  [ -d $d/res ] && aapt2 compile --dir $d/res -o r/${d#*/}.zip
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
aapt2 compile --dir $C/res -o r/capacitor.zip
aapt2 compile --dir $M/res -o r/app.zip
awk -F'[ ;]+' '/ class /{t=$6}/ int /{if(t=="style")gsub("_",".",$5);print "com.ixranix.app:"t"/"$5"="$7}' $M/java/com/ixranix/app/R.java >ids
aapt2 link -I dependency/android-all-*.jar --manifest $M/AndroidManifest.xml --stable-ids ids r/*.zip -A $M/assets -A $C/assets -o app.apk --java gen --extra-packages $P
rm gen/com/ixranix/app/R.java
javac -d c -cp "dependency/*" $(find gen $C/java ../src -name '*.java')
java -cp "c:../src/test/resources:dependency/*" org.junit.runner.JUnitCore com.ixranix.app.MainActivityTest
