#!/bin/sh
# Builds Capacitor and the app's resources into target/, then runs mvn test with these arguments.
set -e
T=target C=target/node_modules/@capacitor/android/capacitor/src/main
npm install -s --prefix $T @capacitor/android@6.2.1
mvn -q dependency:copy-dependencies
S="-S src/main/res -S $C/res" P=com.getcapacitor.android
mkdir -p $T/gen
for a in $T/dependency/*.aar; do
  d=${a%.aar}; unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d $T/classes
  [ -d $d/res ] && S="$S -S $d/res"
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
sed -i 's/<id name=/<item type="id" name=/' $T/dependency/*/res/values/values.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $S -A src/main/assets -A $C/assets \
  -I $T/dependency/android-all-*.jar --extra-packages $P -J $T/gen -F $T/app.apk
javac -d $T/classes -cp "$T/classes:$(echo $T/dependency/*.jar | tr ' ' :)" $(find $T/gen $C/java -name '*.java' ! -path '*/brabetix/*')
mvn test "$@"
